/*
 * Encrypts in two calls: from takes the plain bytes and to returns the cipher bytes.
 */
package app.crypto;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

public interface EncryptHandler {

    EncryptHandler from(byte[] plainTextBytes);

    byte[] to() throws CryptoException;
}
