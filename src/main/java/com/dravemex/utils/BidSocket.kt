package com.dravemex.utils

import android.util.Log
import app.media.AppConfig
import io.socket.client.Socket

/**
 * Holds the bid socket connection and logs its events.
 */
class BidSocket {
    /**
     * Must be assigned before any listener reads it. Earlier access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var socket: Socket

    companion object {
        @JvmStatic
        fun log(value: String) {
            if (!AppConfig.loggingDisabled) Log.d("BID-SOCK", value)
        }
    }
}
