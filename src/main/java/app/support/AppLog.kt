package app.support

import android.content.Context
import android.util.Log
import app.media.AppConfig
import logging.DebugLog

object AppLog {

    /**
     * Application context; must be set before [getAppContext] is called.
     */
    @JvmField
    var appContext: Context? = null

    /**
     * Throws if appContext has not been assigned yet.
     */
    fun getAppContext(): Context =
        appContext ?: throw NullPointerException("Context is null , must init first!")


    /**
     * Logs to the debug output unless the config flag is set.
     */
    @JvmStatic
    fun logDebug(TAG: String, message: String) {
        if (!AppConfig.loggingDisabled) {
            Log.d(TAG, message)
        }
    }

    /**
     * Appends the number to the builder and logs the builder's text.
     */
    fun logAppendInt(temp: StringBuilder, i: Int, TAG: String) {
        // The number stays appended to the caller's builder after this returns.
        temp.append(i)
        DebugLog.log(TAG, temp.toString())
    }
}
