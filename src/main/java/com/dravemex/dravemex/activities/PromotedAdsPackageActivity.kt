/*
 * Lists promoted-ad plans page by page. onCreate checks the required views and builds a
 * CustomTextViewsBinding. It sets up a vertical RecyclerView with an empty PromoPlansAdapter and a
 * LoadMoreListener that share one layout manager, and wires the toolbar and card button. It then
 * requests the first page. loadPackages always sends the current values of currentPage and
 * pageSize, and the paging state lives on the activity. The reply goes to a JsonResponseHandler
 * built with the code 27.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.analytics2.AnalyticsLogger
import app.backpress.BackPressHandler
import app.adapters.PromoPlansAdapter
import app.databinding.CustomTextViewsBinding
import app.filter.JsonResponseHandler
import app.callbacks.LoadMoreListener
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.custom.CustomTextView
import com.dravemex.custom.ShopCustomCardButton
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ServerRequests
import app.coroutines.ToolbarBinding

class PromotedAdsPackageActivity : BaseActivity() {
    lateinit var binding: CustomTextViewsBinding
    /**
     * Set in onCreate before the first load, so any code that touches it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var scrollListener: LoadMoreListener
    /**
     * Created with an empty list, so rows appear only after the reply handler supplies data.
     */
    lateinit var adapter: PromoPlansAdapter
    var fromPush = false
    /**
     * Starts false, and onCreate never changes it.
     */
    var hasMore = false
    /**
     * Counts from 1, so the first request asks for page 1.
     */
    var currentPage: Int = 1
    /**
     * Every request asks for this many items per page.
     */
    val pageSize = 20
    @JvmField val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), ResultCallbackDispatcher(this, 15))

    /**
     * Reads currentPage when it is called, so the page must be advanced before calling for the
     * next one.
     */
    fun loadPackages() {
        val handler = JsonResponseHandler(this, 27)
        ServerRequests.getUserPlans(this, "0", "1", currentPage, pageSize, handler)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    override fun onCreate(dark: Bundle?) {
        super.onCreate(dark)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        // Inflated without a parent and attached by setContentView once every required view is
        // found.
        val view = layoutInflater.inflate(2131623979, null, false)
        // Holds the ID being looked up, so the exception at the end names the first missing view.
        var id = 2131427735
        val cardButton = ViewBindings.findChildViewById<ShopCustomCardButton>(view, 2131427735)
        if (cardButton != null) {
            id = 2131428105
            val layout = ViewBindings.findChildViewById<RelativeLayout>(view, 2131428105)
            if (layout != null) {
                // Assumes the inflated root is a ConstraintLayout; any other root type throws
                // ClassCastException.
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
                            val toolbar = ToolbarBinding.bind(toolbarView)
                            id = 2131430083
                            val textView = ViewBindings.findChildViewById<CustomTextView>(view, 2131430083)
                            if (textView != null) {
                                // Later code reaches the list, the toolbar and the card button
                                // through tvGooglePlayVerifyErrorTid,
                                // tvGooglePlayVerifyErrorSourceMinAppVersion and
                                // tvGooglePlayVerifyErrorFunction, casting each one back to its
                                // type.
                                binding = CustomTextViewsBinding(
                                    root, cardButton, layout, progressBar, recyclerView, toolbar, textView, 1
                                )
                                setContentView(root)
                                AppUtility.applyTopInset(this, if (AppUtility.isNightMode(this)) 2131100013 else 2131100566)
                                fromPush = intent.getBooleanExtra("IS_FROM_PUSH", false)
                                // The same manager instance is given to the list and to
                                // LoadMoreListener, so both work from one layout.
                                val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                                (binding.tvGooglePlayVerifyErrorTid as RecyclerView).layoutManager = manager
                                scrollListener = LoadMoreListener(manager, this, 5)
                                (binding.tvGooglePlayVerifyErrorTid as RecyclerView).run { addOnScrollListener(scrollListener) }
                                adapter = PromoPlansAdapter(this@PromotedAdsPackageActivity, ArrayList())
                                (binding.tvGooglePlayVerifyErrorTid as RecyclerView).adapter = adapter
                                ((binding.tvGooglePlayVerifyErrorSourceMinAppVersion as ToolbarBinding).titleView as CustomTextView).text =
                                    AppUtility.translate(this, getString(2132084986))
                                ((binding.tvGooglePlayVerifyErrorSourceMinAppVersion as ToolbarBinding).container as ImageView).setOnClickListener(
                                    PromotedAdsPackageClickListener(this, 0)
                                )
                                (binding.tvGooglePlayVerifyErrorFunction as ShopCustomCardButton).setOnClickListener(
                                    PromotedAdsPackageClickListener(this, 1)
                                )
                                // Called only after the adapter and scroll listener are attached,
                                // so the first page has somewhere to go.
                                loadPackages()
                                // Added without a lifecycle owner, so the callback stays
                                // registered until something removes it.
                                onBackPressedDispatcher.addCallback(BackPressHandler(this, 20))
                                return
                            }
                        }
                    }
                }
            }
        }
        // Builds the message from the resource name of the first missing view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each return to this screen logs it again.
        AnalyticsLogger.logScreenView(this, "MzadPromotedPackageList")
    }
}
