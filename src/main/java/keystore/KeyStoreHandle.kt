/*
 * Wraps the platform key store for one credential key: generateKey creates the AES key that
 * loadKey later reads back under alias, and each call opens a fresh KeyStore instance. Every
 * failure inside the public methods is rethrown as a KfsException carrying only the original
 * message text, so callers handle one exception type.
 */
package keystore

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.huawei.wisesecurity.kfs.exception.KfsException
import java.security.Key
import java.security.KeyStore
import javax.crypto.KeyGenerator

/**
 * The credential root key in the Android key store: checks for and generates the AES key under
 * [alias], and loads it for ciphers of [providerType].
 */
class KeyStoreHandle(@JvmField val alias: String) {

    @JvmField
    val providerType: String = "AndroidKeyStore"

    /**
     * AndroidKeyStore must be loaded with a null parameter before use; loading it per call means
     * no store object is kept between calls.
     */
    private fun keyStore(): KeyStore {
        val store = KeyStore.getInstance(providerType)
        store.load(null)
        return store
    }

    @Throws(KfsException::class)
    fun containsAlias(name: String): Boolean {
        try {
            return keyStore().containsAlias(name)
        } catch (e: Exception) {
            throw KfsException("containsAlias failed: " + e.message)
        }
    }

    /**
     * Only spec.alias and spec.keySize are read, so the key is always AES for encrypt and decrypt
     * in GCM with no padding. Turning off randomized encryption lets callers pass their own GCM
     * IV.
     */
    @Throws(KfsException::class)
    fun generateKey(spec: KeyGenSpec) {
        try {
            val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, providerType)
            generator.init(
                KeyGenParameterSpec.Builder(spec.alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setKeySize(spec.keySize)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setRandomizedEncryptionRequired(false)
                    .build()
            )
            generator.generateKey()
        } catch (e: Exception) {
            throw KfsException("generateKey failed: " + e.message)
        }
    }

    /** The key under [alias], or null when none is stored. */
    @Throws(KfsException::class)
    fun loadKey(): Key? {
        try {
            return keyStore().getKey(alias, null)
        } catch (e: Exception) {
            throw KfsException("loadKey failed: " + e.message)
        }
    }
}
