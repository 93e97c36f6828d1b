package com.dravemex.dravemex.activities

import android.util.Log
import com.weldania.managers.AsyncUserManager
import app.media.AppConfig

class ChatUserCallback : AsyncUserManager.SimpleCallback {

    /**
     * Errors are only logged, and only when AppConfig.loggingEnabled is false. Nothing else is
     * done with them.
     */
    override fun onError(throwable: Exception) {
        if (!AppConfig.loggingEnabled) {
            Log.d("chatsdk:onError: ", throwable.message)
        }

    }

    override fun onSuccess() {
        if (!AppConfig.loggingEnabled) {

            Log.d("chatsdk:onSuccess: ", "done")
        }

    }
}
