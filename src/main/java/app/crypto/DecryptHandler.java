/*
 * Decrypts in two calls: from takes the cipher bytes and to returns the plaintext.
 */
package app.crypto;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

public interface DecryptHandler {

    DecryptHandler from(byte[] cipherTextBytes);

    byte[] to() throws CryptoException;
}
