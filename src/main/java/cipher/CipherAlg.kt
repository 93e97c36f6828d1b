package cipher

import com.huawei.wisesecurity.kfs.exception.CryptoException

/** Symmetric cipher algorithms of the credential key store, with their JCA transformation names. */
enum class CipherAlg(@JvmField val transformation: String) {
    AES_GCM("AES/GCM/NoPadding"),
    AES_CBC("AES/CBC/PKCS5Padding");

    companion object {
        /** "AES" names the default AES mode, GCM; any other name is not supported. */
        @JvmStatic
        @Throws(CryptoException::class)
        fun fromName(name: String): CipherAlg {
            if (name.equals("AES", ignoreCase = true)) return AES_GCM
            throw CryptoException("unsupported cipher algorithm $name")
        }
    }
}
