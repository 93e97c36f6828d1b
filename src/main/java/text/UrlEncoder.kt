package text

import android.net.Uri

/** Encodes a link path for a URL, keeping its "/" separators. */
object UrlEncoder {
    @JvmStatic
    fun encode(path: String): String = Uri.encode(path, "/")
}
