/*
 * Shows the user's paid packages in a list. onCreate inflates a layout, checks each required child
 * view in a fixed nested order, wraps them in a ListHeaderBinding, sets up the toolbar, buttons
 * and list, and then posts an empty JSON body to "/user-packages". The reply goes to a
 * PaidPackagesResponseHandler built with this activity; this activity only gives the list a layout
 * manager and sets no adapter. If any required view is missing, creation stops with an exception
 * that names that view's resource.
 */
package com.dravemex.dravemex.activities

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.adapters.AdapterCallback
import app.analytics2.AnalyticsLogger
import app.binding.ListHeaderBinding
import com.dravemex.custom.CustomCardButton
import com.dravemex.custom.CustomTextView
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import layouts.ActionBarBinding
import org.json.JSONObject

class PaidPackageActivity : BaseActivity(), AdapterCallback {

    /**
     * Assigned only after every required view is found, so reading it before onCreate reaches that
     * point throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ListHeaderBinding

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(dark: Bundle?) {
        super.onCreate(dark)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        val view = layoutInflater.inflate(2131624026, null, false)
        // Always holds the ID being looked up. When a lookup returns null the nesting falls
        // through with this still set, so the error below names the first missing view.
        var id = 2131427715
        val button = ViewBindings.findChildViewById<CustomCardButton>(view, 2131427715)
        if (button != null) {
            id = 2131428105
            val layout = ViewBindings.findChildViewById<RelativeLayout>(view, 2131428105)
            if (layout != null) {
                // Assumes the inflated root is a ConstraintLayout; any other root type throws
                // ClassCastException here.
                val root = view as ConstraintLayout
                id = 2131429319
                val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, 2131429319)
                if (progressBar != null) {
                    id = 2131429394
                    val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131429394)
                    if (recyclerView != null) {
                        id = 2131429880
                        val toolbarView = ViewBindings.findChildViewById<View>(view, 2131429880)
                        if (toolbarView != null) {
                            val toolbar = ActionBarBinding.bind(toolbarView)
                            binding = ListHeaderBinding(root, button, layout, progressBar, recyclerView, toolbar, 1)
                            setContentView(root)
                            // Passes one of two resource IDs, chosen by whether night mode is on.
                            AppUtility.applyTopInset(
                                this,
                                if (AppUtility.isNightMode(this)) 2131100013 else 2131100566
                            )

                            // With no orientation given, the list lays out items vertically. It
                            // needs this manager before it can show any rows.
                            binding.recyclerView.layoutManager = LinearLayoutManager(this)

                            (binding.actionBar.titleText as CustomTextView).text =
                                AppUtility.translate(this@PaidPackageActivity, getString(2132084083))
                            (binding.actionBar.backButton as ImageView).setOnClickListener(
                                FinishOnClickListener(this, 0)
                            )
                            // The back arrow and the action button share FinishOnClickListener and
                            // differ only by the second argument, 0 or 1.
                            binding.actionButton.setOnClickListener(FinishOnClickListener(this, 1))

                            val responseHandler = PaidPackagesResponseHandler(this)
                            // When offline, no request is sent and only a toast is shown. The list
                            // stays empty and nothing here retries later.
                            if (AppUtility.isNetworkAvailable()) {
                                ApiClient.postWithTokenRefresh(
                                    this,
                                    "/user-packages",
                                    JSONObject(),
                                    responseHandler
                                )
                            } else {
                                AppUtility.showNoInternetToast()

                            }
                            // Returning here keeps the missing-view failure below for the case
                            // where a lookup found nothing.
                            return
                        }
                    }
                }
            }
        }
        // Turns the numeric ID of the first missing view into its resource name for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from another screen logs the screen view again.
        AnalyticsLogger.logScreenView(this, "MzadPaidPackageList")
    }

}
