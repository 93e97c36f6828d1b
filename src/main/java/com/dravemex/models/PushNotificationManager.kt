/*
 * Registers the device's Firebase Cloud Messaging token with the backend, starting from
 * registerPushNotification. A token cached under "USER_TOKEN" is reused; otherwise one is
 * requested from FirebaseMessaging and cached. The token is posted to "/add-device-token" with a
 * language of "ar" or "en". Only a status 0 reply saves it through UserHelper, together with that
 * language and the app version code. regid and currentLang are shared state: both are set before
 * the request and read again by the response handler.
 */
package com.dravemex.models

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.navigation.a_2
import app.media.AppConfig
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.beldetro.pro.uikit.UserHelper
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import com.dravemex.utils.BackgroundTask
import com.dravemex.utils.ResponseParser
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler

class PushNotificationManager(private val activity: Activity) {
    var regid: String? = null
    var SENDER_ID = "YOUR_SENDER_ID"
    /**
     * Handles the add-device-token reply. Statuses 1 and 2 show the server message as a long
     * toast, and any status other than 0, 1 or 2 is ignored.
     */
    val addDeviceTokenHandler: JsonHttpResponseHandler = object : JsonHttpResponseHandler() {
        override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
            Log.d("pushtoken","register")
            var status = StatusMsgFromServer()
            status = ResponseParser.parseStatusResult(response)!!
            when {
                status.status == 0 -> {
                    //register successfully
                    storeRegistrationId(activity, regid)
                }
                status.status == 1 -> {
                    Toast.makeText(activity, "" + status.message, Toast.LENGTH_LONG).show()
                }
                status.status == 2 -> {
                    Toast.makeText(activity, "" + status.message, Toast.LENGTH_LONG).show()
                }
            }
        }

        override fun onFailure(statusCode: Int, headers: Array<Header>, error_response: String, t: Throwable) {
        }
    }

    private fun doAddDeviceToken() {
        val params = JSONObject()
        // currentLang has to be set here, before posting. storeRegistrationId reads it from the
        // reply handler, and reading the lateinit before this point would throw.
        currentLang = if (a_2.y("ar")) "ar" else "en"
        try {
            params.put("userToken", regid)
            params.put("language", currentLang)
            params.put("deviceType", "android")
        } catch (e: Exception) {
        }
        ApiClient.postWithTokenRefresh(activity, "/add-device-token", params, addDeviceTokenHandler)
    }

    /**
     * Returns the stored token only while it still matches the current language and the installed
     * app version; otherwise it returns "". For example, if version 12 was saved and 13 is
     * installed, it returns "". A version that was never saved reads as Int.MIN_VALUE and also
     * fails the check. A missing stored user makes the !! throw.
     */
    private fun getRegistrationId(context: Context): String {
        val token = UserHelper.getStoredUser()!!.userToken
        val userLang = UserHelper.getStoredUser()!!.userLanguage
        currentLang = if (a_2.y("ar")) "ar" else "en"
        if (currentLang != userLang) {
            return ""
        }
        if (token == null) {
            return ""
        }
        if (token.isEmpty()) {
            return ""
        }
        if (SharedPreferencesHelper.getInstance().getInt(PROPERTY_APP_VERSION, Int.MIN_VALUE) != getAppVersion(context)) {
            return ""
        }
        return token
    }


    private lateinit var currentLang: String
    private fun registerInBackground() {
        // A non-empty cached token skips the Firebase request and is sent straight to the backend.
        var token: String? = SharedPreferencesHelper.getInstance().getString("USER_TOKEN", "")
        if (!TextUtils.isEmpty(token)) {
            regid = token
            sendRegistrationIdToBackend()
        } else {
            object : BackgroundTask<Void?, String>() {
                /**
                 * Returns "" at once. The token arrives later in the listener, so onPostExecute
                 * receives no token and does nothing.
                 */
                override fun doInBackground(param: Void?): String {
                    FirebaseMessaging.getInstance().token.addOnCompleteListener { task: Task<String?> ->
                        if (!task.isSuccessful) {
                            if(!AppConfig.loggingDisabled) Log.d("Fetching FCM registration token failed", task.exception!!.toString())
                            return@addOnCompleteListener
                        }
                        // Get new FCM registration token
                        regid = task.result
                        // Caching the token here lets the next call take the cached-token path
                        // above.
                        SharedPreferencesHelper.getInstance().setString("USER_TOKEN", regid)
                        if(!AppConfig.loggingDisabled) Log.d("logdata", "deviceToken::: $regid")
                        sendRegistrationIdToBackend()
                    }
                    return ""
                }

                override fun onPostExecute(result: String) {}
            }.execute(null)
        }
    }

    private fun sendRegistrationIdToBackend() {
        // With no network the token is not sent. The toast goes through runOnUiThread, so it is
        // shown on the UI thread whichever thread calls this.
        if (AppUtility.isNetworkAvailable()) {
            doAddDeviceToken()
        } else {
            activity.runOnUiThread(Runnable { AppUtility.showNoInternetToast() })
        }
    }

    private fun storeRegistrationId(context: Context, registrationId: String?) {
        // Clears the "call_push_register" flag and saves token, language and version code
        // together. These are the values getRegistrationId compares.
        SharedPreferencesHelper.getInstance().setBoolean("call_push_register", false)
        val appVersion = getAppVersion(context)
        UserHelper.saveUserToken(registrationId)
        UserHelper.saveUserLanguage(currentLang)
        SharedPreferencesHelper.getInstance().setInt(PROPERTY_APP_VERSION, appVersion)
    }

    fun registerPushNotification() {
        registerInBackground()
    }

    var msgId = AtomicInteger()

    companion object {
        const val TAG = "GCM Demo"
        private const val PROPERTY_APP_VERSION = "appVersion"
        // Returns the installed versionCode, and rethrows a missing package as a RuntimeException.
        private fun getAppVersion(context: Context): Int {
            try {
                val packageInfo = context.packageManager
                        .getPackageInfo(context.packageName, 0)
                return packageInfo.versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                // should never happen
                throw RuntimeException("Could not get package name: $e")
            }
        }
    }
}
