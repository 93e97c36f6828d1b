/*
 * Receives the chat SDK's asynchronous login result during activation. Both outcomes log only when
 * AppConfig.loggingDisabled is false, then call ActivationActivity.completeLogin, passing false on
 * error and true on success, so activation finishes either way.
 */
package com.dravemex.dravemex.activities

import android.util.Log
import com.weldania.managers.AsyncAuthManager
import com.weldania.models.ChatSDKUser
import app.media.AppConfig

class ActivationChatLoginCallback(private val activity: ActivationActivity) :
    AsyncAuthManager.AuthCallback {
    override fun onError(throwable: Exception) {


        if (!AppConfig.loggingDisabled) {
            // The logged text is "user" followed by the exception message, for example
            // "userTimeout", or "usernull" when the message is null.
            Log.d(
                "chatsdk-login:onfail",
                ActivityUtils.getErrorMessage(throwable, StringBuilder("user"), "value")
            )

        }
        ActivationActivity.completeLogin(activity, false)
    }

    override fun onSuccess(user: ChatSDKUser?) {


        if (!AppConfig.loggingDisabled) {
            Log.d("chatsdk-login:success", "user$user")

        }
        ActivationActivity.completeLogin(activity, true)
    }

}
