/*
 * Logs the result of a profile edit under the tag "onEditUser": the error message, or a fixed
 * fallback text, on failure, and the user's name on success.
 */
package com.dravemex.dravemex.activities

import android.util.Log
import com.weldania.managers.AsyncAuthManager
import com.weldania.models.ChatSDKUser
import app.media.AppConfig

class EditUserAuthCallback : AsyncAuthManager.AuthCallback {
	override fun onError(error: Exception?) {
		val TAG = "onEditUser"
		val msg = error?.message ?: "error profile eit"
		if (!AppConfig.loggingDisabled) Log.d(TAG, msg)
	}

	override fun onSuccess(user: ChatSDKUser) {
		val TAG = "onEditUser"
		val msg = user.getName()
		if (!AppConfig.loggingDisabled) Log.d(TAG, msg!!)
	}
}
