package com.dravemex.dravemex.activities

import android.util.Log
import com.weldania.managers.AsyncUserManager
import app.media.AppConfig

class ChatUserCallback : AsyncUserManager.SimpleCallback {

    /**
     * Errors are only logged, and only when AppConfig.loggingDisabled is false. Nothing else is
     * done with them.
     */
    override fun onError(throwable: Exception) {
        if (!AppConfig.loggingDisabled) {
            Log.d("chatsdk:onError: ", throwable.message)
        }

    }

    override fun onSuccess() {
        if (!AppConfig.loggingDisabled) {

            Log.d("chatsdk:onSuccess: ", "done")
        }

    }
}
