package ucsutil

import android.util.Base64

/** Base64 text of bytes with android.util.Base64 flags (2 NO_WRAP, 10 NO_WRAP|URL_SAFE). */
object SafeBase64 {
    @JvmStatic
    fun encode(data: ByteArray, flags: Int): String = Base64.encodeToString(data, flags)
}
