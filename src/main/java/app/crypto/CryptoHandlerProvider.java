/*
 * Declares a source of paired encrypt and decrypt handlers; either getter may throw
 * CryptoException.
 */
package app.crypto;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

public interface CryptoHandlerProvider {

    EncryptHandler getEncryptHandler() throws CryptoException;

    DecryptHandler getDecryptHandler() throws CryptoException;
}
