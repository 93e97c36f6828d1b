package ucslog

import android.util.Log
import java.text.MessageFormat

/** Credential SDK log; messages may carry {0}-style placeholders filled from args. */
object UcsLog {
    @JvmStatic
    fun i(tag: String, message: String, vararg args: Any?) {
        Log.i(tag, format(message, args))
    }

    @JvmStatic
    fun e(tag: String, message: String, vararg args: Any?) {
        Log.e(tag, format(message, args))
    }

    private fun format(message: String, args: Array<out Any?>): String =
        if (args.isEmpty()) message else MessageFormat.format(message, *args)
}
