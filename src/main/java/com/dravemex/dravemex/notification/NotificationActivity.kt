/*
 * Shows the user's notifications a page of 20 at a time, fetched through the shared
 * MultiDispatcher, and handles the row actions NotificationAdapter reports through
 * PopupNotificationListener. onCreate wires the views and calls setupAdapter, which builds the
 * adapter over the `notifications` list and requests a page; onResult appends each page to that
 * same list and tells the adapter which rows were inserted. Clicking a row opens its target screen
 * and marks it read. Read-all, stop and delete actions post JSON to ApiClient with handler
 * objects. Deletes go through a ConfirmationDialog first and are finished in onActivityResult.
 * Every row action checks that the user is registered, and sends anyone who is not to
 * RegistrationActivity.
 */
package com.dravemex.dravemex.notification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.NotificationAdapter
import app.analytics2.AnalyticsLogger
import app.callbacks.ApiResponseHandler
import app.callbacks.LoadMoreListener
import app.callbacks.NotificationResponseHandler
import app.callbacks.ProductResponseHandler
import app.callbacks.ReadNotificationHandler
import app.callbacks.ServerResultCallback
import app.click.SwitchClickListener
import app.media.AppConfig
import app.dispatch.MultiDispatcher
import app.pin.ClickDispatcher
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.UserHelper
import com.dravemex.custom.CustomTextView
import com.dravemex.models.Notification
import com.dravemex.models.PopupNotificationListener
import com.dravemex.models.ServerResultNotification
import com.dravemex.dravemex.App
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.dravemex.activities.RegistrationActivity
import com.dravemex.dravemex.dialogs.ConfirmationDialog
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import org.json.JSONObject
import java.util.Locale

class NotificationActivity : BaseActivity(), ServerResultCallback,
    PopupNotificationListener {
    /**
     * The adapter holds this same list, so it is only appended to in place. Result code 11 swaps
     * in a new list and then rebuilds the adapter.
     */
    @JvmField var notifications = ArrayList<Notification>()
    lateinit var adapter: NotificationAdapter

    var recyclerView: RecyclerView? = null
    @JvmField var emptyLayout: LinearLayout? = null
    var readAllButton: CustomTextView? = null
    lateinit var progressBar: ProgressBar

    /**
     * Shared instance whose primary is pointed at this activity, a ServerResultCallback, in
     * onCreate and again in onResume.
     */
    @JvmField var notificationService: MultiDispatcher? = null

    /**
     * -1 until a row is clicked.
     */
    var selectedIndex = -1

    var timestamp: Long = 0
    var page = 1
    /**
     * Set when a page comes back with fewer than 20 items, or when the first page is empty;
     * cleared by setupAdapter.
     */
    var endReached = false

    private var lastClickTime = 0L

    /** True for a tap within a second of the last accepted one, which the notification rows then ignore. */
    fun checkPrevClick(): Boolean {
        if (android.os.SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return true
        }
        // Only accepted taps move the mark, so a burst is measured from its first tap: taps at 0,
        // 600 and 1200 ms are accepted, rejected and accepted. The first tap is always accepted,
        // because elapsed time since boot is far past 1000.
        lastClickTime = android.os.SystemClock.elapsedRealtime()
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        setContentView(R.layout.activity_notification)
        // The top inset colour follows night mode.
        AppUtility.applyTopInset(this, if (AppUtility.isNightMode(this))
            R.color.dark_cart_bottom
         else
            R.color.colorWhite
        )

        notificationService = MultiDispatcher.getInstance(this)
        // Done before setupAdapter below, since that issues the first fetch through this
        // dispatcher.
        notificationService!!.primary = this

        findViewById<View>(R.id.layout_header_banner).visibility = View.GONE

        recyclerView = findViewById(R.id.recycler_view)
        val layoutManager = LinearLayoutManager(this)
        recyclerView!!.setLayoutManager(layoutManager)
        recyclerView!!.addOnScrollListener(LoadMoreListener(this, layoutManager, 0))
        emptyLayout = findViewById(R.id.layout_no_data)

        progressBar = findViewById(R.id.progress_bar)

        findViewById<View>(R.id.txt_header).visibility = View.VISIBLE
        (findViewById<View>(R.id.txt_header) as TextView).setText(
            AppUtility.translate(
                this, getString(
                    R.string.title_notification
                )
            )
        )
        findViewById<ImageView>(R.id.imgHeader).setOnClickListener(
            ClickDispatcher(
                this, 4
            )
        )

        readAllButton = findViewById(R.id.btn_all_read)
        // Shown at once but dimmed or enabled later by setButtonEnabled, depending on what
        // onResult finds.
        readAllButton!!.setVisibility(View.VISIBLE)
        readAllButton!!.setOnClickListener(SwitchClickListener(this, 4))

        setupAdapter()
    }

    fun setupAdapter() {
        // Reset so a rebuilt list can page again.
        endReached = false

        adapter = NotificationAdapter(this, this, notifications)

        recyclerView!!.setAdapter(adapter)

        loadNotifications()
    }

    //make the button read all notification enable or disable
    fun setButtonEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            // Full opacity when enabled; 0.5 when disabled, as a visual cue.
            readAllButton!!.alpha = 1f
            readAllButton!!.setEnabled(true)
        } else {
            readAllButton!!.alpha = 0.5f
            readAllButton!!.setEnabled(false)
        }

    }

    fun loadNotifications() {
        // With no connection nothing is requested and the progress bar is left as it is.
        if (!AppUtility.isNetworkAvailable()) {
            AppUtility.showNoInternetToast()
            return
        }

        // The spinner covers only the first load; later pages are added under the visible rows.
        if (notifications.isEmpty()) {
            progressBar!!.setVisibility(View.VISIBLE)
        }

        // The page size of 20 here must match the fewer-than-20 check in onResult that sets
        // endReached.
        notificationService!!.fetchNotifications(
            page,
            20, "REQUEST_NOTIFICIATION_DATA"
        )
    }

    override fun onResult(requestTag: String?, response: ServerResultNotification?) {
        // Results for any other tag are ignored, and the progress bar is left untouched for them.
        if (requestTag == "REQUEST_NOTIFICIATION_DATA") {
            if (response != null) {
                if (!AppConfig.loggingDisabled) Log.d("", "NOTIFICATION --> " + response)

                val fetched = response.notifications

                if (!fetched.isEmpty()) {
                    // For example, with 20 rows shown and 7 fetched: start is 20, rows 20 to 26
                    // are inserted, and endReached becomes true.
                    if (fetched.size < 20) endReached = true

                    emptyLayout!!.setVisibility(View.GONE)

                    val start = notifications.size
                    notifications.addAll(fetched)
                    adapter!!.notifyItemRangeInserted(start, notifications.size - start)
                    setButtonEnabled(true)
                } else {
                    // An empty page after earlier pages changes nothing; the empty view, button
                    // and endReached are set only when the list is still empty.
                    if (notifications.isEmpty()) {
                        emptyLayout!!.setVisibility(View.VISIBLE)
                        endReached = true
                        setButtonEnabled(false)
                    }
                }
            } else {
                // A null response is reported as a lost connection.
                AppUtility.showNoInternetToast()
            }

            progressBar!!.setVisibility(View.GONE)
        }
    }


    override fun clickNotification(notification: Notification, index: Int) {
        selectedIndex = index

        // Only types above zero open another screen; every click still goes on to mark the
        // notification read.
        if (notification.notificationType > 0) {
            val userId = notification.userId
            // An empty user id becomes "0" before the toLong conversion below.
            val listingId = if (TextUtils.isEmpty(userId)) "0" else userId

            val type = notification.notificationType

            val categoryId = notification.categoryId
            val subCategoryId = ""
            val tabId = notification.tabId
            val productId = notification.productId

            val tab = 0
            val isRead = false
            val from = ""

            val notificationId = "" + notification.id

            var message = notification.notificationInfo
            AppUtility.printLog("", "MESSAGE --> $message")
            // Lowercased with the default locale so the English phrase matches any case; the two
            // Arabic spellings are matched as written.
            message = message.lowercase(Locale.getDefault())

            val isWinner = if (message.contains("got approved") ||
                message.contains("تم الموافقه") ||
                message.contains("تم الموافقة")
            ) "1" else "0"

            val intent = AppUtility.buildNotificationIntent(
                App.appContext, notification.notificationInfo,
                listingId.toLong(), type, categoryId, subCategoryId,
                "0", tabId, "0", productId, from, tab, notificationId, isRead, isWinner, ""
            )

            if (intent != null) {
                startActivity(intent)
            }
        }

        // Runs after startActivity, so the read request is sent even while the next screen opens.
        readNotification(notification, selectedIndex, false)
    }

    override fun readNotification(
        notification: Notification, index: Int,
        isButtonAction: Boolean
    ) {
        if (UserHelper.isRegistered()) {
            if (!AppConfig.loggingDisabled) Log.d(
                "logdata",
                "notiread:" + notification.id + "}" + index
            )

            // A request goes out only when isRead is non-zero. Otherwise a read-button call shows
            // the already-read toast, and a row click does nothing.
            if (notification.isRead != 0) {
                val notificationId = notification.id
                val apiCallback = ReadNotificationHandler(
                    this, notification, index,
                    isButtonAction
                )

                val connected = AppUtility.isNetworkAvailable()
                if (connected) {
                    val payload = JSONObject()
                    // A failed put is swallowed and the request is still sent with whatever the
                    // payload holds.
                    try {
                        payload.put("notificationId", notificationId)
                    } catch (e: Exception) {
                    }

                    ApiClient.postWithTokenRefresh(
                        this,
                        "/mark-notifications-read", payload, apiCallback
                    )
                } else {
                    AppUtility.showNoInternetToast()
                }

            } else {
                if (isButtonAction) {
                    val message = AppUtility.translate(
                        this, getString(
                            R.string.alredy_read
                        )
                    )
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            openRegistration()
        }
    }

    fun openRegistration() {
        val intent = Intent(this, RegistrationActivity::class.java)
        startActivity(
            intent, AppUtility.makeAnimationOptions(this, R.anim.from_right, R.anim.to_left)
                .toBundle()
        )
    }

    /**
     * Sends notificationId "0" to the same endpoint used for single reads; the handler is built
     * with flag 1, against the 0 used after delete-all.
     */
    override fun readAllNotification(position: Int) {
        if (UserHelper.isRegistered()) {
            val apiCallback = NotificationResponseHandler(
                this,
                1
            )

            val connected = AppUtility.isNetworkAvailable()
            if (connected) {
                val payload = JSONObject()
                try {
                    payload.put("notificationId", "0")
                } catch (e: Exception) {
                }

                ApiClient.postWithTokenRefresh(
                    this,
                    "/mark-notifications-read", payload, apiCallback
                )
            } else {
                AppUtility.showNoInternetToast()
            }
        } else {
            openRegistration()
        }
    }

    override fun deleteNotification(title: String?, msg: String?, cardPosition: Int, isReadonly: Boolean) {
        if (UserHelper.isRegistered()) {
            val intent = Intent(this, ConfirmationDialog::class.java)
            intent.putExtra("title_dialog", title)
            intent.putExtra("msg_dialog", msg)
            intent.putExtra("is_do_delete", true)
            // The row index travels as a string and comes back as the "commentId" extra under
            // request code 2.
            intent.putExtra("COMMENT_ID", "" + cardPosition)
            startActivityForResult(intent, 2)
        } else {
            openRegistration()
        }
    }

    override fun deleteNotificationAll(
        title: String?, msg: String?, cardPosition: Int,
        isReadonly: Boolean
    ) {
        if (UserHelper.isRegistered()) {
            val intent = Intent(this, ConfirmationDialog::class.java)
            intent.putExtra("title_dialog", title)
            intent.putExtra("msg_dialog", msg)
            intent.putExtra("is_do_delete_all", true)
            // Request code 3 routes the confirmation to the delete-all branch of onActivityResult.
            startActivityForResult(intent, 3)
        } else {
            openRegistration()
        }
    }

    override fun onResume() {
        // Done before super.onResume because the dispatcher is a shared instance, so it points
        // back at this screen each time the screen returns.
        if (notificationService != null) notificationService!!.primary = this

        super.onResume()

        AnalyticsLogger.logScreenView(this, "NotificationPage")
    }

    override fun onPause() {
        super.onPause()
    }

    public override fun onActivityResult(
        requestCode: Int, resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results without data are ignored even when resultCode is RESULT_OK.
        if (requestCode == 2 && data != null) {
            if (resultCode == RESULT_OK) {
                val cardPosition = Integer.parseInt(data.getStringExtra("commentId"))

                // The bounds check stops a stale index from a list that has since shrunk.
                if (!notifications.isEmpty() && (notifications.size > cardPosition)) {
                    val notificationId = notifications[cardPosition].id

                    val apiCallback = ApiResponseHandler(
                        this,
                        cardPosition,
                        0
                    )

                    val connected = AppUtility.isNetworkAvailable()
                    if (connected) {
                        val payload = JSONObject()
                        try {
                            payload.put("notificationId", notificationId)
                        } catch (e: Exception) {
                        }

                        ApiClient.postWithTokenRefreshContext(
                            this,
                            "/delete-user-notifications", payload, apiCallback
                        )
                    } else {
                        AppUtility.showNoInternetToast()
                    }
                }
            }
        } else if (requestCode == 3 && data != null) {
            if (resultCode == RESULT_OK) {
                val apiCallback = NotificationResponseHandler(
                    this,
                    0
                )

                val connected = AppUtility.isNetworkAvailable()
                if (connected) {
                    val payload = JSONObject()
                    try {
                        // Id "0" is sent for the delete-all request, as with read-all.
                        payload.put("notificationId", "0")
                    } catch (e: Exception) {
                    }

                    ApiClient.postWithTokenRefreshContext(
                        this,
                        "/delete-user-notifications", payload, apiCallback
                    )
                } else {
                    AppUtility.showNoInternetToast()
                }
            }
        } else if (requestCode == 11 && resultCode == RESULT_OK) {
            notifications = ArrayList()
            setupAdapter()
        }
    }


    override fun doStopNotification(notification: Notification, position: Int) {
        if (UserHelper.isRegistered()) {
            // Both ids go in one payload; the handler receives the notification and its row
            // position for the result.
            val productId = notification.productId
            val notificationId = notification.id

            val apiCallback = ProductResponseHandler(
                this,
                notification, position,
                0
            )

            if (AppUtility.isNetworkAvailable()) {
                val data = JSONObject()
                if (!AppConfig.loggingDisabled) Log.d(
                    "logdata",
                    "stopdata$data"
                )

                try {
                    data.put("productId", productId)
                    data.put("notificationId", notificationId)
                } catch (e: Exception) {
                }

                ApiClient.postWithTokenRefresh(this, "/stop-notification", data, apiCallback)
            } else {
                AppUtility.showNoInternetToast()
            }
        } else {
            openRegistration()
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Applies the app's chosen locale to this activity's resources.
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    companion object {
        // Read (unused) by the action sheet listener, as the other screens keep their default flag.
        const val DEFAULT_VALUE = 0
    }
}
