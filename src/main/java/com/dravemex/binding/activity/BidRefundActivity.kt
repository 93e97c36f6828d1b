/*
 * Shows the user's bidding refund requests in a list and fetches that list again each time a local
 * broadcast with action "BID_REFUND_REQUEST" arrives. onCreate inflates the layout and throws a
 * NullPointerException if any required child view is missing. It then wraps the views in a
 * CustomTextViewsBinding, sets up the toolbar and the button that opens BidRefundRequestActivity,
 * and loads the list. loadRefundRequests shows the progress bar and posts an empty JSON body to
 * "/bidding/get-refund-requests", passing the response to a RefundResponseCallback built with this
 * activity. The receiver is registered in onCreate and unregistered in onDestroy, so broadcasts
 * reach it only during that span.
 */
package com.dravemex.binding.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.bid.RefundResponseCallback
import app.analytics2.AnalyticsLogger
import app.coroutines.ToolbarBinding
import app.databinding.CustomTextViewsBinding
import cz.msebera.android.httpclient.Header

import com.beldetro.pro.uikit.LocaleHelper
import com.google.android.material.appbar.AppBarLayout
import com.dravemex.binding.model.RequestRefundResponse
import com.dravemex.binding.network.BiddingApi
import com.dravemex.custom.CustomEditText
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.utils.AppUtility
import com.dravemex.utils.DispatchTask
import com.dravemex.utils.ApiClient

import java.util.ArrayList

import org.json.JSONObject

open class BidRefundActivity : BaseActivity() {
    lateinit var binding: CustomTextViewsBinding
    val refundRequests = ArrayList<RequestRefundResponse.Request1>()

    /**
     * Set from the "IS_FROM_PUSH" intent extra in onCreate; stays false when the extra is absent.
     */
    var isFromPush: Boolean = false
    /**
     * Every broadcast reloads the list. A broadcast that also carries a "notificationID" extra
     * posts DispatchTask(4, this activity, intent) to the receiving thread's looper, where it runs
     * 500 ms later.
     */
    private val notificationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.extras != null) {
                if (intent.extras!!.containsKey("notificationID")) {
                    // Handle the intent after a short delay
                    Handler(Looper.myLooper()!!).postDelayed(
                        DispatchTask(4, this@BidRefundActivity, intent),
                        500
                    ) // 500 ms = 0.5 s
                }
            }
            // This runs outside the extras checks, so the reload happens whether or not the
            // broadcast carries a notification id.
            loadRefundRequests()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        // The view is inflated with no parent and not attached; it becomes the screen only through
        // setContentView below.
        val view = layoutInflater.inflate(2131624091, null, false)
        // Each required view is looked up by id, and the NullPointerException message includes the
        // resource name, so a layout that lacks the view fails here at startup.
        val requestButton = ViewBindings.findChildViewById<CustomTextView>(view, 2131427690)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427690))
        val searchInput = ViewBindings.findChildViewById<CustomEditText>(view, 2131428125)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428125))
        val contentLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131428840)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428840))
        val rootLayout = view as ConstraintLayout
        // The AppBarLayout is only checked for presence; it is not passed to the binding.
        ViewBindings.findChildViewById<AppBarLayout>(view, 2131428991)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428991))
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, 2131429314)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131429314))
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131429543)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131429543))
        val toolbarView = ViewBindings.findChildViewById<View>(view, 2131429880)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131429880))
        // Arguments are positional, so their order must match the binding's constructor.
        binding = CustomTextViewsBinding(
            rootLayout,
            requestButton,
            searchInput,
            contentLayout,
            progressBar,
            recyclerView,
            ToolbarBinding.bind(toolbarView),
            7
        )
        setContentView(rootLayout)

        // The colour for the top inset follows the night-mode setting: statusDark at night,
        // statusLight otherwise.
        AppUtility.applyTopInset(this, if (AppUtility.isNightMode(this)) R.color.statusDark else R.color.statusLight)


        if (intent != null && intent.hasExtra("IS_FROM_PUSH")) {
            isFromPush = intent.getBooleanExtra("IS_FROM_PUSH", false)
        }
        (binding.payload as CustomEditText).requestFocus()
        AppUtility.setActivityTheme(this)
        (binding.url as ProgressBar).visibility = View.GONE
        ((binding.lock as ToolbarBinding).frameLayout as FrameLayout).visibility = View.GONE
        ((binding.lock as ToolbarBinding).titleText as CustomTextView).text =
            AppUtility.translate(this, getString(R.string.refund_request))
        (binding.tid as RecyclerView).layoutManager = LinearLayoutManager(this)
        ((binding.lock as ToolbarBinding).backButton as ImageView).setOnClickListener(View.OnClickListener {
            // The press goes through the back dispatcher, which reaches the callback added below
            // and finishes the activity.
            onBackPressed()
        })

        (binding.query as CustomTextView).setOnClickListener(View.OnClickListener {
            // Guards against starting a new screen while this one is closing or already destroyed.
            if (!isFinishing && !isDestroyed) {
                startActivity(
                    Intent(this@BidRefundActivity, BidRefundRequestActivity::class.java)
                )
            }
        })
        // This is the first load; later reloads come only from the broadcast receiver.
        loadRefundRequests()
        LocalBroadcastManager.getInstance(this).registerReceiver(
            notificationReceiver,
            IntentFilter("BID_REFUND_REQUEST")
        )

        // The callback is created enabled, so it handles every back press and simply finishes the
        // activity.
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        }
        onBackPressedDispatcher.addCallback(callback)
    }

    /**
     * Shows the progress bar, then either sends the request or reports failure. This method never
     * hides the bar.
     */
    fun loadRefundRequests() {
        (binding.url as ProgressBar).visibility = View.VISIBLE

        val handler = RefundResponseCallback(this)
        val baseUrl = BiddingApi.checkoutBaseUrl
        // When offline, a toast is shown and the callback's onFailure runs directly, with status
        // 0, an empty header array, an empty body and a null throwable. This sends the no-network
        // case down the same failure path the callback uses.
        if (AppUtility.isNetworkAvailable()) {
            ApiClient.postWithTokenRefresh(
                this,
                "/bidding/get-refund-requests",
                JSONObject(),
                handler
            )
        } else {
            AppUtility.showNoInternetToast()
            handler.onFailure(0, arrayOfNulls<Header>(0), "", null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Matches the registration in onCreate, so the receiver cannot call loadRefundRequests
        // after the activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, including the return from BidRefundRequestActivity.
        AnalyticsLogger.logScreenView(this, "MzadRefundRequestPage")
    }

    /**
     * The base context is passed through LocaleHelper.onAttach before the activity attaches to it.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    companion object {
        private const val DEFAULT_FLAG = 0
    }
}
