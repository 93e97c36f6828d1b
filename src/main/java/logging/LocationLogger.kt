package logging

import android.util.Log

/** Location SDK log lines under a tag, plus a status line for receiver bookkeeping. */
object LocationLogger {
    @JvmStatic
    fun info(tag: String, message: String?) {
        Log.i(tag, message ?: "null")
    }

    @JvmStatic
    fun warn(tag: String, message: String?) {
        Log.w(tag, message ?: "null")
    }

    @JvmStatic
    fun error(tag: String, message: String?) {
        Log.e(tag, message ?: "null")
    }

    @JvmStatic
    fun debug(tag: String, message: String?) {
        Log.d(tag, message ?: "null")
    }

    /** Logs that a receiver's reference count changed. */
    @JvmStatic
    fun printStatus() {
        Log.d("GnssAndNetReceiver", "receiver reference count changed")
    }
}
