/*
 * Routes incoming FCM messages by their data keys and keeps the device token registered.
 * onMessageReceived tests the keys in a fixed order. Intercom chat pushes become a locally built
 * notification that opens QatarAuctionHomeTabActivityNew with the conversation id. Messages from
 * "webengage" go to the WebEngage SDK, and everything else goes to handleRemoteMessage. onNewToken
 * stores the token, posts it to /add-device-token for a registered user when the network is up,
 * and passes it to WebEngage and Intercom. The static companion handleRemoteMessage feeds
 * PushMessageHandler the notification fields plus the data map.
 */
package com.dravemex.dravemex.firebase

import channels.NotificationChannelHelper

import app.notification.PushMessageHandler
import app.notification.BidResponseHandler

import app.media.AppConfig

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.core.app.NotificationCompat

import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.beldetro.pro.uikit.UserHelper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.dravemex.dravemex.App
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ApiClient
import com.webengage.sdk.android.WebEngage

import io.intercom.android.sdk.push.IntercomPushClient

import java.util.concurrent.ThreadLocalRandom

import org.json.JSONObject

open class MyFirebaseMessagingService : FirebaseMessagingService() {

    var token: String = ""
    val intercomClient = IntercomPushClient()
    var conversationId: String? = ""

    /**
     * Handles the response of the device-token request
     */
    val networkClient = BidResponseHandler(0)

    final override fun onMessageReceived(message: RemoteMessage) {
        val s = "${message.notification}  ${message.data}"
        if (!AppConfig.loggingDisabled) Log.d("dataa", s)

        // Uninstall-tracking pushes are ignored
        if (message.data.containsKey("af-uinstall-tracking")) return

        // Only the first matching branch runs, so a message carrying both "intercom_push_type" and
        // a "webengage" source takes the Intercom path. For an unregistered user, an Intercom push
        // is dropped and no notification is shown.
        if (message.data.containsKey("intercom_push_type")) {
            if (UserHelper.isRegistered()) {
                val data: Map<String, String> = message.data
                if (!AppConfig.loggingDisabled) Log.d(
                    "FIREBASE_REMOTE_MESSAGE",
                    "REMOTE_MESSAGE -->$message"
                )

                conversationId = data.get("conversation_id")
                val conversationMessage = data.get("message")
                val newIntent = Intent(this, QatarAuctionHomeTabActivityNew::class.java)
                newIntent.putExtra("conversation_id", conversationId)
                newIntent.putExtra("intercommNotification", true)
                // The service has no activity task of its own, so NEW_TASK is needed to start the
                // activity. With CLEAR_TOP and SINGLE_TOP, an existing instance receives the
                // intent through onNewIntent instead of a new copy being stacked.
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                val isLanguageAR = AppUtility.isEnabled
                // The request code is drawn from 1 to 1000 inclusive, since nextInt's upper bound
                // is exclusive. A differing code keeps this push's PendingIntent, and so its
                // conversation_id extra, apart from earlier ones.
                val pendingIntent = PendingIntent.getActivity(
                    this, ThreadLocalRandom.current().nextInt(1, 1000 + 1),
                    newIntent, LocaleHelper.returnPendingIntentFlag(), Bundle()
                )

                val alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val bitmap =
                    BitmapFactory.decodeResource(App.context.resources, R.drawable.ic_app_logo)

                val mChannelId = "1001"
                val notificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                // Notification channels exist only from API 26. On older versions the builder's
                // channel id is ignored, and the sound, vibration and priority set below apply per
                // notification.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    androidx.core.view.accessibility.a_2.t()
                    val channel = NotificationChannelHelper.create()
                    NotificationChannelHelper.configure(channel)
                    NotificationChannelHelper.applyDefaults(channel)
                    notificationManager.createNotificationChannel(channel)
                }

                // BigTextStyle lets a long chat message expand, while setContentText gives the
                // collapsed text. The vibrate pattern starts with a 500 ms delay, then alternates
                // 500 ms of vibration with 500 ms of pause.
                val builder = NotificationCompat.Builder(this, mChannelId)
                    .setSmallIcon(R.drawable.ic_app_logo)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(conversationMessage))
                    .setContentTitle(
                        AppUtility.translate(
                            App.context,
                            App.context.getString(R.string.newChat)
                        )
                    )
                    .setLargeIcon(bitmap)
                    .setContentText(conversationMessage)
                    .setAutoCancel(true)
                    .setSound(alarmSound)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setVibrate(longArrayOf(500, 500, 500, 500, 500))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(pendingIntent)

                // With a random id from 1 to 1000, each chat push normally posts a new
                // notification instead of replacing the previous one.
                notificationManager.notify(
                    ThreadLocalRandom.current().nextInt(1, 1000 + 1),
                    builder.build()
                )
            }
        } else if (message.data.containsKey("notificationType")
            && message.data["notificationType"] == "8"
        ) {
            // Passing false makes handleRemoteMessage process this type even when no user is
            // registered.
            handleRemoteMessage(message, false)
        } else if (message.data.containsKey("source") && "webengage" == message.data.get("source")) {
            WebEngage.get().receive(message.data)
        } else {
            // Silent support is on unless the data has "isEcomNotification". A plain message is
            // therefore handled only for a registered user, while an ecom one is handled for
            // anyone.
            handleRemoteMessage(message, !message.data.containsKey("isEcomNotification"))
        }
    }

    /**
     * Called when the token is refreshed. Stores and logs the new token and, if the user is
     * already logged in, sends it to the server for notifications.
     */
    final override fun onNewToken(token: String) {
        super.onNewToken(token)
        this.token = token
        // The token is persisted before the registration and network checks, so it is kept even
        // when the server post below is skipped.
        SharedPreferencesHelper.getInstance().setString("USER_TOKEN", this.token)
        /* Check to see if the user is logged in and then we will be sending the user token.. */
        if (UserHelper.isRegistered()) {
            val userToken = this.token
            if (AppUtility.isNetworkAvailable()) {
                val jsonObject = JSONObject()
                val user = UserHelper.getStoredUser()
                // Only "ar" or "en" is ever sent as the language.
                val result: String = if (androidx.navigation.a_2.y("ar")) "ar" else "en"
                try {
                    jsonObject.put("userToken", userToken)
                    jsonObject.put("language", result)
                    jsonObject.put("deviceType", "android")
                } catch (ignored: Exception) {}
                // The post runs even if a put above threw, carrying whatever fields were added.
                // Its response goes to networkClient, and nothing here retries when the user is
                // unregistered or offline.
                ApiClient.postJsonContext(
                    applicationContext,
                    "/add-device-token",
                    jsonObject,
                    networkClient
                )
            }
        }
        val template = "" + this.token
        if (!AppConfig.loggingDisabled) Log.d("deviceToken::: ", template)
        /* Sending firebase token to WebEngage and intercom sdk */
        try {
            // Both SDK calls share one try, so if WebEngage throws, Intercom never receives the
            // token and the exception is only printed. These calls run whatever the registration
            // or network state.
            WebEngage.get().setRegistrationID(token)
            intercomClient.sendTokenToIntercom(application, token)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Passes the remote message to the push message handler, falling back to its
         * Google message handling when the data is not supported.
         * @param remoteMessage Object for handling data
         * @param b_silentSupport whether the message is handled only for a registered user
         */
        @JvmStatic
        fun handleRemoteMessage(remoteMessage: RemoteMessage, b_silentSupport: Boolean) {
            // For example, b_silentSupport true with no registered user drops the message, while
            // false handles it either way.
            if (UserHelper.isRegistered() || !b_silentSupport) {
                val mapBuilder = HashMap<String, String>()
                try {
                    var title: String? = ""
                    var description: String? = ""
                    var imageUrl = ""
                    val data = remoteMessage.data
                    val notification = remoteMessage.notification
                    // A data-only message has no notification part, so title, description and
                    // imageUrl stay empty strings.
                    if (notification != null) {
                        description = notification.body
                        title = notification.title
                        imageUrl = if (notification.imageUrl == null) "" else notification.imageUrl.toString()
                    }
                    PushMessageHandler.getInstance().handleDataMessage(title, description, imageUrl, data)
                } catch (e: MessageHandler.UnSupportedDataException) {
                    try {
                        PushMessageHandler.getInstance().handleGoogleMessage(remoteMessage.data)
                    } catch (ignored: MessageHandler.UnSupportedDataException) {}
                }
            }
        }
    }
}
