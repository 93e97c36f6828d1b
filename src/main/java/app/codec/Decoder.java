/*
 * Turns a string into bytes, and may throw CodecException if that fails; the constants are shared
 * by every implementer.
 */
package app.codec;

import com.huawei.wisesecurity.kfs.exception.CodecException;

import encoding.CodecVariant;

import net.IpResponseHandler;

import shared.SharedCallback;

public interface Decoder {
    /**
     * Interface fields are implicitly static and final, so each one is built once, when the
     * interface is initialized.
     */
    CodecVariant decodeCacheA = new CodecVariant(7);
    SharedCallback decodeCacheB = new SharedCallback(7);

   IpResponseHandler decodeCacheC = new IpResponseHandler(7);

   byte[] decode(String value) throws CodecException;
}
