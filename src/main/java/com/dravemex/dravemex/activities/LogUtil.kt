package com.dravemex.dravemex.activities

import android.util.Log
import app.media.AppConfig

/**
 * Debug log of a labelled number, as the plan rows log the chosen plan's active period.
 */
object LogUtil {

    @JvmStatic
    fun logMethodWithValue(value: Int, prefix: String, style: String) {
        if (!AppConfig.loggingDisabled) Log.d("ACTIVE_PERIOD", ActivityUtils.appendInt(value, prefix, style))
    }
}
