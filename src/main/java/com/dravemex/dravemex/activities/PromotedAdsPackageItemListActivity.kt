/*
 * Shows the ads that belong to one promoted-ads plan. onCreate inflates the layout by hand and
 * reads PLAN_ID and USER_PLAN_ID from the launching intent. It sends the back and action buttons
 * to PromotedAdsItemListClickListener, then posts both ids to /plan-advertisements with a
 * PlanAdsResponseHandler that holds this activity. The request is sent once per onCreate, and only
 * when the network is available. Otherwise a no-internet toast appears and the list stays empty.
 */
package com.dravemex.dravemex.activities

import android.content.Context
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

import adapters.PromotedAdsListener
import app.analytics2.AnalyticsLogger
import app.binding.ListHeaderBinding
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.custom.CustomCardButton
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import layouts.ActionBarBinding

import org.json.JSONObject

class PromotedAdsPackageItemListActivity : BaseActivity(), PromotedAdsListener {

    /**
     * Both ids stay empty strings when the intent carries no PLAN_ID, and are then sent as empty
     * values in the request body.
     */
    var userPlanId = ""
    var planId = ""

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    /**
     * Assigned in onCreate before setContentView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ListHeaderBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this@PromotedAdsPackageItemListActivity)
        binding = inflateBinding()
        setContentView(binding.root)
        AppUtility.applyTopInset(this@PromotedAdsPackageItemListActivity, if (AppUtility.isNightMode(this@PromotedAdsPackageItemListActivity)) R.color.shop_background_dark else R.color.shop_background_light)

        binding.recyclerView.layoutManager = LinearLayoutManager(this@PromotedAdsPackageItemListActivity, RecyclerView.VERTICAL, false)


        // Only PLAN_ID is checked for. If it is present but USER_PLAN_ID is missing, the !! on
        // USER_PLAN_ID throws.
        if (intent != null && intent.hasExtra("PLAN_ID")) {
            planId = intent.getStringExtra("PLAN_ID")!!
            userPlanId = intent.getStringExtra("USER_PLAN_ID")!!

        }
        (binding.actionBar.titleText as CustomTextView).text = AppUtility.translate(this@PromotedAdsPackageItemListActivity, getString(R.string.plan_ads_title))

        (binding.actionBar.backButton as ImageView).setOnClickListener(PromotedAdsItemListClickListener(this@PromotedAdsPackageItemListActivity, 0))
        // The integer tells the shared listener which view was clicked: 0 for the back button, 1
        // for the action button.
        binding.actionButton.setOnClickListener(PromotedAdsItemListClickListener(this@PromotedAdsPackageItemListActivity, 1))

        val responseHandler = PlanAdsResponseHandler(this@PromotedAdsPackageItemListActivity)
        if (AppUtility.isNetworkAvailable()) {
            val obj = JSONObject()
            try {
                obj.put("planId", planId)
                obj.put("userPlanId", userPlanId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            ApiClient.postWithTokenRefresh(this@PromotedAdsPackageItemListActivity, "/plan-advertisements", obj, responseHandler)
            // Returning here skips the no-internet toast, which is reached only when there is no
            // network.
            return
        }
        AppUtility.showNoInternetToast()
    }

    // Binds the layout's views by hand and fails on a missing view like generated view binding does.
    private fun inflateBinding(): ListHeaderBinding {
        val view = layoutInflater.inflate(2131624025, null, false)
        // missingId is updated before each lookup, so if a view is absent the exception at the end
        // names the first one not found.
        var missingId = 2131427715
        val actionButton = ViewBindings.findChildViewById<CustomCardButton>(view, missingId)
        if (actionButton != null) {
            missingId = 2131428105
            val contentLayout = ViewBindings.findChildViewById<RelativeLayout>(view, missingId)
            if (contentLayout != null) {
                // This cast is unchecked. A layout whose root is not a ConstraintLayout throws
                // ClassCastException rather than the NullPointerException below.
                val root = view as ConstraintLayout
                missingId = 2131429319
                val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, missingId)
                if (progressBar != null) {
                    missingId = 2131429394
                    val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, missingId)
                    if (recyclerView != null) {
                        missingId = 2131429880
                        val headerView = ViewBindings.findChildViewById<View>(view, missingId)
                        if (headerView != null) {
                            val header = ActionBarBinding.bind(headerView)
                            return ListHeaderBinding(root, actionButton, contentLayout, progressBar, recyclerView, header, 0)
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so coming back from another screen records another screen view.
        AnalyticsLogger.logScreenView(this, "MzadPromotedPackageAdList")
    }
}
