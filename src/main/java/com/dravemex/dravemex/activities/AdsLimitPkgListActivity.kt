/*
 * Shows a list of category packages fetched from "/get-category-packages" and opens a summary
 * screen with the chosen package. onCreate inflates the layout and binds each required view by
 * hand into an ItemRowBinding, throwing with the resource name if one is missing. The request
 * result goes to JsonResponseHandler with code 11, adapter clicks go through
 * ActivityCallbackFunction, and the summary screen's result arrives through ActivityCallback. The
 * continue button starts disabled, and setEmptyState switches between the empty caption and the
 * content bar.
 */
package com.dravemex.dravemex.activities

import app.analytics2.AnalyticsLogger
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.ItemRowBinding
import app.clicks.CategoryPackageAdapter
import app.clicks.ClickDispatcher
import com.beldetro.pro.uikit.LocaleHelper
import com.google.gson.Gson
import com.dravemex.custom.CustomCardButton
import com.dravemex.custom.CustomTextView
import com.dravemex.models.CategoryPackageModal
import com.dravemex.models.MzadPlanCategory
import com.dravemex.dravemex.R
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import app.filter.JsonResponseHandler
import io.intercom.android.sdk.Intercom
import app.coroutines.ToolbarBinding
import java.util.ArrayList

class AdsLimitPkgListActivity : BaseActivity(), View.OnClickListener {
    /**
     * The adapter keeps this same instance, so entries must be changed in place for the list to
     * show them.
     */
    val packages: ArrayList<CategoryPackageModal> = ArrayList()
    /**
     * Only the entry at DEFAULT_VALUE (index 0) is sent on, serialized by Gson under "DATA".
     */
    val selectedPackages: ArrayList<CategoryPackageModal> = ArrayList()
    lateinit var adapter: CategoryPackageAdapter
    lateinit var binding: ItemRowBinding
    /**
     * Registered during construction, before the activity reaches STARTED, which ActivityResult
     * registration requires.
     */
    val summaryLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityCallback(this, 2)
    )

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onClick(v: View) {
        when (v) {
            // The toolbar's container closes the screen, and the label opens the Intercom
            // messenger after AppUtility prepares it.
            binding.chartHost.container -> finish()
            binding.label -> {
                AppUtility.prepareIntercom()
                Intercom.client().present()
            }
            binding.button -> {
                val intent = Intent(this, AdsLimitSummaryPackageActivity::class.java)
                intent.putExtra("DATA", Gson().toJson(selectedPackages[DEFAULT_VALUE]).toString())
                summaryLauncher.launch(intent)
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)

        // Inflated without a parent; the root is cast to ConstraintLayout below.
        val rootView = layoutInflater.inflate(R.layout.activity_item_list, null, false)

        // Every view of the layout is required; a missing one is reported by its resource name
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        val root = rootView as ConstraintLayout
        val btnUsers = ViewBindings.findChildViewById<CustomCardButton>(rootView, R.id.button)
            ?: throw missingView(R.id.button)
        val image = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.image)
            ?: throw missingView(R.id.image)
        val caption = ViewBindings.findChildViewById<CustomTextView>(rootView, R.id.caption)
            ?: throw missingView(R.id.caption)
        val compactBar = ViewBindings.findChildViewById<LinearLayoutCompat>(rootView, R.id.compactBar)
            ?: throw missingView(R.id.compactBar)
        val progress = ViewBindings.findChildViewById<ProgressBar>(rootView, R.id.progress)
            ?: throw missingView(R.id.progress)
        val list = ViewBindings.findChildViewById<RecyclerView>(rootView, R.id.list)
            ?: throw missingView(R.id.list)
        val includeToolbar = ViewBindings.findChildViewById<View>(rootView, R.id.chartHost)
            ?: throw missingView(R.id.chartHost)
        val toolbarBinding = ToolbarBinding.bind(includeToolbar)
        // This view is only checked for presence and is not kept in the binding.
        ViewBindings.findChildViewById<RelativeLayout>(rootView, R.id.layout)
            ?: throw missingView(R.id.layout)
        val title = ViewBindings.findChildViewById<CustomTextView>(rootView, R.id.title)
            ?: throw missingView(R.id.title)

        val binding = ItemRowBinding(
            root,
            btnUsers,
            image,
            caption,
            compactBar,
            progress,
            list,
            toolbarBinding,
            title,
            0
        )
        this.binding = binding
        setContentView(root)

        AppUtility.applyTopInset(this, if (AppUtility.isNightMode(this)) R.color.splash_bg_night else R.color.splash_bg)

        (binding.chartHost.titleView as CustomTextView).text = AppUtility.translate(this, getString(R.string.tab_pkgs))
        (binding.chartHost.container as View).setOnClickListener(this)
        binding.button.setOnClickListener(this)
        binding.label.setOnClickListener(this)
        // The continue button starts both looking and being disabled.
        binding.button.setBackgroundEnable(false)
        binding.button.setEnabled(false)
        adapter = CategoryPackageAdapter(
            this,
            packages,
            ActivityCallbackFunction(this, 0)
        )
        binding.list.setAdapter(adapter)
        // The progress indicator shows while the request is pending.
        binding.progress.setVisibility(View.VISIBLE)

        val tag = JsonResponseHandler(this, 11)

        // Offline, no request is made and a toast is shown. The list stays empty, and the
        // progress indicator is hidden.
        if (AppUtility.isNetworkAvailable()) {
            ApiClient.getWithTokenRefresh(this, "/get-category-packages", null, tag)
        } else {
            binding.progress.setVisibility(View.GONE)
            AppUtility.showNoInternetToast()
        }

        // Any exception from loading the plan category or setting its click listener is ignored,
        // so the screen still opens without that image action.
        try {
            binding.image.setOnClickListener(
                ClickDispatcher(
                    11, this,
                    AppUtility.loadPlanCategory(this, binding.image, false)
                )
            )
        } catch (ignored: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, not only the first one.
        AnalyticsLogger.logScreenView(this, "MzadAdsLimitPackageList")
    }

    companion object {
        private const val DEFAULT_VALUE = 0

        @JvmStatic
        fun setEmptyState(activity: AdsLimitPkgListActivity, isEmpty: Boolean) {
            activity.binding.caption.setVisibility(if (isEmpty) View.VISIBLE else View.GONE)
            activity.binding.compactBar.setVisibility(if (!isEmpty) View.VISIBLE else View.GONE)
        }
    }
}
