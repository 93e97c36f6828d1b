/*
 * Turns incoming push data into a navigation intent and a posted notification, or, for a tapped
 * notification's Bundle, into a started activity. All parsed values live in mutable fields of the
 * one shared instance from getInstance. Each entry point (handleGoogleMessage, handleDataMessage,
 * openFromBundle) first calls reset, then fills the fields from a map or Bundle, and the order of
 * the apply helpers decides which value wins. showNotification then converts the fields to
 * numbers, builds the intent with AppUtility.buildNotificationIntent, wraps it in a PendingIntent
 * and gives the builder to NotificationBuilderCallback while NotificationImageLoader runs with
 * imageUrl.
 */
package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.media.AppConfig
import com.weldania.ChatSDK
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.dravemex.App
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.dravemex.firebase.MessageHandler.UnSupportedDataException
import com.dravemex.utils.AppUtility
import org.json.JSONObject

class PushMessageHandler {

    /**
     * Ids arrive as strings; showNotification derives productIdValue and categoryIdValue from
     * productId and categoryId, with "" giving 0.
     */
    @JvmField var productId: String? = ""
    var categoryId: String? = ""
    var shopTabId: String? = ""
    var categoryName: String? = ""
    @JvmField var imageUrl: String? = ""
    var subcategoryId: String? = ""
    var tabId: String? = ""
    var isMap: String? = ""
    var body: String? = ""
    var title: String? = ""
    @JvmField var userNumber: String? = ""
    /**
     * Defaults to "0" rather than "" because showNotification and openFromBundle call toLong on
     * it, and "" would throw.
     */
    var userId: String? = "0"
    /**
     * Parsed from a string key (for example "1" becomes 1) and passed straight to
     * buildNotificationIntent.
     */
    var isSimpleView = 0
    @JvmField var productIdValue: Int = 0
    @JvmField var categoryIdValue: Int = 0
    @JvmField var notificationType = 0
    /**
     * Left untouched by reset. Each handler sets it itself, with "0" when the key is missing.
     */
    var notId: String? = "0"
    var conversationId: String? = ""
    var adStatus: String? = ""

    /**
     * Assigned only inside showNotification. Reading it before the first notification is shown
     * throws UninitializedPropertyAccessException.
     */
    lateinit var notificationManager: NotificationManager
    lateinit var intent: Intent

    /**
     * Accepts notificationType as a JSON int or a numeric string: 5 and "5" both give 5. A string
     * like "x" throws inside the try and is swallowed. That case, and any other JSON type, leaves
     * the previous value, which is 0 after reset.
     */
    fun applyNotificationType(jsonNoti: JSONObject) {
        try {
            if (jsonNoti.has("notificationType")) {
                if (jsonNoti.get("notificationType") is Int) {
                    notificationType = jsonNoti.optInt("notificationType", 0)
                } else if (jsonNoti.get("notificationType") is String) {
                    notificationType =
                            jsonNoti.optString("notificationType", "0").toInt()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * tabId, subcategoryId and isMap are cleared up front, so keys missing from this payload never
     * keep older values.
     */
    fun applyCatalogFields(jsonNoti: JSONObject) {
        tabId = ""
        subcategoryId = ""
        isMap = ""
        // One try covers every key, so the first failure stops the rest. For example, isSimpleView
        // "abc" throws, and tabId, subcategoryId and isMap stay "".
        try {
            if (jsonNoti.has("categoryId")) {
                categoryId = jsonNoti.getString("categoryId")
            }
            if (jsonNoti.has("isSimpleView")) {
                isSimpleView = jsonNoti.getString("isSimpleView").toInt()
            }
            if (jsonNoti.has("tabId")) {
                tabId = (jsonNoti.getString("tabId"))
            }
            if (jsonNoti.has("subcategoryId")) {
                subcategoryId =
                        (jsonNoti.getString("subcategoryId"))
            }
            if (jsonNoti.has("isMap")) {
                isMap = jsonNoti.getString("isMap")
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Called only when the payload has notificationType. optString turns absent keys into "", so
     * productId and categoryId set earlier are overwritten with "" if this payload lacks them.
     */
    fun applyPayload(jsonNoti: JSONObject) {
        try {
            productId = jsonNoti.optString("productId")
            categoryId = jsonNoti.optString("categoryId")
            shopTabId = jsonNoti.optString("shopTabId")
            categoryName = jsonNoti.optString("categoryName")
            jsonNoti.optBoolean("catelogHasChildren", true)
            applyNotificationType(jsonNoti)
            notId = jsonNoti.optString("notId", "0")
        } catch (e: Exception) {
        }
    }


    /**
     * Reads all its inputs from the fields filled by the handlers; the only thing it takes from
     * jsonNoti directly is conversationId and desc. It returns without posting when body ends up
     * empty.
     */
    fun showNotification(jsonNoti: JSONObject) {
        try {
            if (jsonNoti.has("conversationId")) {
                conversationId = jsonNoti.getString("conversationId")
                // desc replaces body only when conversationId is present, so chat messages show
                // their description rather than the data text.
                if (jsonNoti.has("desc")) {
                    body = jsonNoti.getString("desc")
                }
            }
        } catch (e: Exception) {
        }

        if (TextUtils.isEmpty(body) == false) {
            // Only conversation messages are checked against the chat screen currently open. An
            // error from ChatSDK is ignored and the notification is still shown.
            if (TextUtils.isEmpty(conversationId) == false) {
                // No notification for the conversation the user is looking at
                try {
                    val chatSdk = ChatSDK.getInstance();
                    if (chatSdk != null && chatSdk.isInitialized() && chatSdk.getAsyncConversationManager() != null)
                        if (conversationId == chatSdk.getAsyncConversationManager().getCurrentlyViewedConversationId()) {
                            return
                        }
                } catch (e: Exception) {
                }
            }
            // The check avoids calling Looper.prepare twice on one thread, which would throw.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            // A non-numeric productId or categoryId makes toInt throw out of this method.
            // handleDataMessage turns that into UnSupportedDataException.
            if (productId != "")
                productIdValue = productId!!.toInt()
            else
                productIdValue = 0;

            if (categoryId != "")
                categoryIdValue = categoryId!!.toInt()
            else
                categoryIdValue = 0;

            // Stored on the instance, which is passed as this to NotificationBuilderCallback
            // below.
            notificationManager = App.context
                    .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            intent = AppUtility.buildNotificationIntent(
                    App.context,
                    body,
                    userId!!.toLong(),
                    notificationType,
                    categoryId,
                    categoryName,
                    subcategoryId,
                    tabId,
                    isMap,
                    productId,
                    shopTabId,
                    isSimpleView,
                    notId,
                    true,
                    adStatus,
                    conversationId
            )

            if (!AppConfig.loggingDisabled)
                Log.d(
                        "MessageHandler",
                        "notificationType :" + notificationType + " isAppRunning=" + App.isEnabled
                )
            // The flag is the opposite of App.isEnabled, which the log above labels isAppRunning.
            // openFromBundle always sets it to true instead.
            intent.putExtra("IS_FROM_PUSH", App.isEnabled.not())
            // Every notification uses the shared companion requestCode, and the flags come from
            // LocaleHelper.
            val pIntent = PendingIntent.getActivity(
                    App.context,
                    requestCode,
                    intent,
                    LocaleHelper.returnPendingIntentFlagOneShot()
            )
            // Only handleDataMessage sets a title, so the other paths fall back to the translated
            // app name.
            if (TextUtils.isEmpty(title)) title =
                AppUtility.translate(App.context, App.context.getString(R.string.app_name))

            // Notification channels exist only from API 26. Recreating the existing "1001" channel
            // on each message does not reset the settings the user has changed for it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    "1001",
                    "Notifications",
                    NotificationManager.IMPORTANCE_HIGH
                )
                channel.enableLights(true)
                channel.setLightColor(Color.RED)
                channel.enableVibration(true)
                channel.setShowBadge(true)
                notificationManager.createNotificationChannel(channel)
            }

            // On API 26 and above, the channel's sound and vibration settings take precedence over
            // those set on the builder. The builder, pIntent and jsonNoti go to
            // NotificationBuilderCallback, and NotificationImageLoader is started with imageUrl.
            val loadIcon: NotificationImageLoader =
                NotificationImageLoader(
                    NotificationBuilderCallback(
                        this, NotificationCompat.Builder(
                            App.context, "1001"
                        ).setSmallIcon(R.drawable.notification_icon)
                            .setColor(
                                ContextCompat.getColor(
                                    App.context,
                                    R.color.primaryColor
                                )
                            )
                            .setContentTitle(title)
                            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                            .setAutoCancel(true)
                            .setSound(
                                RingtoneManager.getDefaultUri(
                                    RingtoneManager.TYPE_NOTIFICATION
                                )
                            )
                            .setVibrate(longArrayOf(500, 500, 500, 500, 500))
                            .setContentText(body), pIntent, jsonNoti
                    ), App.context
                )
            // Posting happens asynchronously after this call, so this method returns before the
            // notification appears.
            loadIcon.execute(imageUrl)

        }
    }

    /**
     * Does not touch notId. The message handlers set notId explicitly
     * after parsing.
     */
    fun reset() {
        // Resets every parsed field to the same defaults that getInstance gives a new instance, so
        // values from the previous message never carry into the next one.
        productId = ""; conversationId = "";
        categoryId = ""; shopTabId = ""; categoryName = "";
        subcategoryId = ""; tabId = ""; isMap = ""; body = ""; title = "";
        userNumber = ""; userId = "0"; isSimpleView = 0;
        productIdValue = 0;
        imageUrl = "";
        categoryIdValue = 0;
        notificationType = 0
        adStatus = "";
    }

    /**
     * Throws only for an empty map. Errors in showNotification, such as a non-numeric id, reach
     * the caller unchanged.
     */
    @Throws(UnSupportedDataException::class)
    fun handleGoogleMessage(data: Map<String, Any>) {
        reset();
        if (data.size <= 0) {
            throw UnSupportedDataException()
        }
        val jsonNoti = JSONObject(data)
        if (!AppConfig.loggingDisabled) Log.d("logdata", "jsonNotiGoogle::${jsonNoti}")
        try {
            // The message text comes from the "data" key. With no title key read on this path,
            // title stays "" and falls back to the app name.
            body = jsonNoti.optString("data", "")
        } catch (e: Exception) {
        }
        try {
            if (jsonNoti.has("userNumber")) {
                userNumber = jsonNoti.getString("userNumber")
            }
        } catch (e: Exception) {
        }
        try {
            // An absent or empty userId becomes "0" so that toLong later succeeds.
            userId = if (jsonNoti.has("userId")) jsonNoti.optString("userId", "0") else "0"
            if (TextUtils.isEmpty(userId)) {
                userId = "0"
            }
        } catch (e: Exception) {
        }
        try {
            if (jsonNoti.has("productId")) {
                productId = jsonNoti.getString("productId")
            }
        } catch (e: Exception) {
        }
        // Applied before applyCatalogFields and applyPayload, so a categoryId set by
        // applyCatalogFields is replaced by applyPayload's optString value whenever
        // notificationType is present.
        applyNotificationType(jsonNoti)

        applyCatalogFields(
            jsonNoti
        )

        if (jsonNoti.has("notificationType")) {
            applyPayload(
                jsonNoti
            )
        }
        if (jsonNoti.has("imageURL")) {
            imageUrl = jsonNoti.optString("imageURL", "")
        }
        // Overrides anything applyPayload set, with "0" when notId is absent.
        notId = jsonNoti.optString("notId", "0")
        if (jsonNoti.has("adStatus")) {
            adStatus = jsonNoti.optString("adStatus", "")
        }


        showNotification(
            jsonNoti
        )
    }


    /**
     * Any exception during parsing or display is logged and rethrown as UnSupportedDataException.
     * An empty data map shows nothing and throws nothing.
     */
    @Throws(UnSupportedDataException::class)
    fun handleDataMessage(
        title: String?,
        body: String?,
        imageUrl: String?,
        data: Map<String, Any>
    ) {
        reset();
        // The title argument is what showNotification later uses. The body argument is replaced at
        // once by the payload's "data" value whenever data is non-empty.
        this.body = body
        this.title = title
        if (data.size > 0) {
            try {
                val jsonNoti = JSONObject(data)
                if (!AppConfig.loggingDisabled) Log.d("logdata", "jsonNotiFirebase:${jsonNoti}")
                try {
                    this.body = jsonNoti.optString("data", "")
                } catch (e: Exception) {
                    this.body = ""
                }
                try {
                    if (jsonNoti.has("userNumber")) {
                        userNumber = jsonNoti.getString("userNumber")
                    }
                } catch (e: Exception) {
                }
                try {
                    userId = if (jsonNoti.has("userId")) jsonNoti.optString("userId", "0") else "0"
                    if (TextUtils.isEmpty(userId)) {
                        userId = "0"
                    }
                } catch (e: Exception) {
                }
                try {
                    if (jsonNoti.has("productId")) {
                        productId = jsonNoti.getString("productId")
                    }
                } catch (e: Exception) {
                }
                applyNotificationType(jsonNoti)

                applyCatalogFields(jsonNoti)
                if (jsonNoti.has("notificationType")) {
                    applyPayload(jsonNoti)
                }
                if (jsonNoti.has("imageURL")) {
                    this.imageUrl = jsonNoti.optString("imageURL", "")
                }
                // imageUrl here is the parameter, not the field. A non-empty argument wins over
                // the payload's imageURL, and an empty one keeps the payload value.
                if (!TextUtils.isEmpty(imageUrl)) {
                    this.imageUrl = imageUrl;
                }
                notId = jsonNoti.optString("notId", "0")
                if (jsonNoti.has("adStatus")) {
                    adStatus = jsonNoti.optString("adStatus", "")
                }

                showNotification(jsonNoti)
            } catch (e: Exception) {
                val errorMsg = e.localizedMessage
                if (!AppConfig.loggingDisabled) Log.d("MessageHandler", errorMsg)
                throw UnSupportedDataException()
            }
        } else {
            if (!AppConfig.loggingDisabled) Log.d("MessageHandler", "Line 119")
        }
    }

    /**
     * Rebuilds the same intent that showNotification would build, but from a tapped notification's
     * Bundle, and starts it at once on the given activity instead of posting anything.
     */
    fun openFromBundle(bundle: Bundle, activity: BaseActivity) {
        if (!AppConfig.loggingDisabled) Log.d("log_noti", ">bundle" + bundle)
        var intent: Intent? = null;
        reset();
        // These keys are read with an explicit String cast, so a non-String value throws
        // ClassCastException out of this method. notificationType and userId also throw on
        // non-numeric text.
        if (bundle.containsKey("isSimpleView")) {
            isSimpleView = (bundle["isSimpleView"] as String).toInt()
        }
        if (bundle.containsKey("isMap")) {
            isMap = bundle["isMap"] as String?
        }
        if (bundle.containsKey("data")) {
            body = bundle["data"] as String?
        }
        if (bundle.containsKey("shopTabId")) {
            shopTabId = bundle.getString("shopTabId")
        }
        if (bundle.containsKey("categoryId")) {
            categoryId = bundle.getString("categoryId")
        }
        if (bundle.containsKey("productId")) {
            productId = bundle.getString("productId")
        }
        if (bundle.containsKey("tabId")) {
            tabId = bundle.getString("tabId")
        }
        if (bundle.containsKey("subcategoryId")) {
            subcategoryId = bundle.getString("subcategoryId")
        }
        if (bundle.containsKey("message")) {
            shopTabId = bundle.getString("message")
        }
        if (bundle.containsKey("userNumber")) {
            userNumber = bundle.getString("userNumber")
        }
        if (bundle.containsKey("userId")) {
            userId = bundle.getString("userId")
            if (TextUtils.isEmpty(userId)) {
                userId = "0"
            }
        }
        if (bundle.containsKey("categoryName")) {
            categoryName = bundle.getString("categoryName")
        }
        if (bundle.containsKey("catelogHasChildren")) {
            bundle.getBoolean("catelogHasChildren", true)
        }
        if (bundle.containsKey("notificationType")) {
            notificationType =
                    bundle.getString("notificationType")!!.toInt()
        }
        if (bundle.containsKey("notId")) {
            notId = bundle.getString("notId")
        }
        if (bundle.containsKey("adStatus")) {
            adStatus = bundle.getString("adStatus")
        }
        try {
            if (bundle.containsKey("conversationId")) {
                conversationId = bundle.getString("conversationId")
                // As in showNotification, desc overrides body only for conversation messages.
                if (bundle.containsKey("desc")) {
                    body = bundle.getString("desc")
                }
            }
        } catch (e: Exception) {
        }
        // Unlike showNotification, body is not checked here, so an activity is started even when
        // no text was found.
        intent = AppUtility.buildNotificationIntent(
            activity,
            body,
            userId!!.toLong(),
            notificationType,
            categoryId,
            categoryName,
            subcategoryId,
            tabId,
            isMap,
            productId,
            shopTabId,
            isSimpleView,
            notId,
            true,
            adStatus,
            conversationId
        )
        if (intent != null) {
            intent.putExtra("IS_FROM_PUSH", true);
            activity.startActivity(intent)
        }
    }

    /**
     * A single shared instance holds the parsing state, so every caller of getInstance reads and
     * overwrites the same fields.
     */
    companion object {

        @JvmField
        var instance: PushMessageHandler? = null

        @JvmField
        var requestCode = 1

        @JvmStatic
        fun getInstance(): PushMessageHandler {
            if (instance == null) {
                instance = PushMessageHandler();
                instance!!.apply {
                    categoryId = ""; shopTabId = ""; categoryName = "";
                    subcategoryId = ""; tabId = ""; isMap = ""; body = ""; title = "";
                    userNumber = ""; userId = "0"; isSimpleView = 0;
                    productIdValue = 0;
                    imageUrl = "";
                    categoryIdValue = 0;
                    notificationType = 0
                    adStatus = "";
                }
            }
            return instance!!;
        }
    }

}
