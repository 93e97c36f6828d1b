package hmslog

import android.util.Log

/** Location SDK log: info and error lines under the given tag. */
object HmsLog {
    @JvmStatic
    fun i(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}
