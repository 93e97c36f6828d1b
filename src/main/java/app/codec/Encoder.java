/*
 * Turns bytes into a string, and also holds four shared constants that are built once when the
 * interface is initialized.
 */
package app.codec;

import encoding.CodecVariant;

import net.IpResponseHandler;

import shared.SharedCallback;

public interface Encoder {
    CodecVariant encodeCacheA = new CodecVariant(8);
    SharedCallback encodeCacheB = new SharedCallback(8);

   IpResponseHandler encodeCacheC = new IpResponseHandler(8);

   CodecVariant encodeCacheD = new CodecVariant(9);

   String encode(byte[] bytes);
}
