package cipher

import cipherspec.CipherSpec
import com.huawei.wisesecurity.kfs.exception.CryptoException
import java.security.GeneralSecurityException
import java.security.Key
import java.security.spec.AlgorithmParameterSpec
import javax.crypto.Cipher

/**
 * One encrypt (mode 1) or decrypt (mode 0) run with a key from the given provider. The input is
 * set through [input] or [from]; [to] runs the cipher and returns the output.
 */
class CipherOperation(
    private val providerType: String?,
    private val key: Key,
    private val spec: CipherSpec,
    private val parameterSpec: AlgorithmParameterSpec,
    private val mode: Int
) {
    /** The bytes the cipher runs over. */
    class Input {
        @JvmField
        var bytes: ByteArray = ByteArray(0)
    }

    @JvmField
    val input = Input()

    fun from(data: ByteArray): CipherOperation {
        input.bytes = data.copyOf()
        return this
    }

    @Throws(CryptoException::class)
    fun to(): ByteArray {
        try {
            val cipher = if (providerType.isNullOrEmpty()) Cipher.getInstance(spec.algorithm.transformation)
            else Cipher.getInstance(spec.algorithm.transformation, providerType)
            cipher.init(if (mode == 1) Cipher.ENCRYPT_MODE else Cipher.DECRYPT_MODE, key, parameterSpec)
            return cipher.doFinal(input.bytes)
        } catch (e: GeneralSecurityException) {
            throw CryptoException("cipher failed: " + e.message)
        }
    }
}
