package keystore

/** A key to generate: its alias, size in bits, and purpose (1 = symmetric encrypt/decrypt key). */
class KeyGenSpec(@JvmField val alias: String, @JvmField val keySize: Int, @JvmField val purpose: Int)
