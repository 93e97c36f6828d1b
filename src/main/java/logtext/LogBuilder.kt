package logtext

import android.util.Log

/** Appends value to the builder and logs the text under tag. */
object LogBuilder {
    @JvmStatic
    fun appendAndLog(builder: StringBuilder, value: Any?, tag: String) {
        Log.i(tag, builder.append(value).toString())
    }
}
