package cipherspec

import cipher.CipherAlg

/**
 * Settings of one cipher run: the key purpose (a KeyProperties PURPOSE_* mask, 3 = encrypt and
 * decrypt), a flags byte, and the algorithm.
 */
class CipherSpec(@JvmField val purpose: Int, @JvmField val flags: Byte) {
    @JvmField
    var algorithm: CipherAlg = CipherAlg.AES_GCM
}
