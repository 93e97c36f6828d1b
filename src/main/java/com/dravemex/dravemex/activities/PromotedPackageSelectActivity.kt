package com.dravemex.dravemex.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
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

import adapters.PackageSelectAdapter
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.custom.CustomTextView
import com.dravemex.custom.ShopCustomCardButton
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ServerRequests
import databinding.PromotedPackageSelectBinding
import header.HeaderBinding
import app.callbacks.LoadMoreListener

import java.util.ArrayList

/**
 * Lists plans for one category, one page at a time.
 */
class PromotedPackageSelectActivity : BaseActivity() {

    var scrollListener: LoadMoreListener? = null
    lateinit var binding: PromotedPackageSelectBinding
    var categoryId = ""
    var categoryId2 = ""
    var adapter: PackageSelectAdapter? = null
    /**
     * Pages are 1-based. loadPackages sends the current page with pageSize 20, so page 2 covers
     * items 21–40.
     */
    var page = 1
    val pageSize = 20
    var hasLoaded = false
    /**
     * These are field initializers, so both launchers are registered before the activity starts,
     * as the result API requires. The index tells the shared callback class which launcher
     * returned.
     */
    val primaryResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PromotedPackageResultCallback(this, 0))
    val secondaryResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PromotedPackageResultCallback(this, 1))

    override fun attachBaseContext(context: Context?) {
        super.attachBaseContext(LocaleHelper.onAttach(context))
    }

    /**
     * Results from startActivityForResult with request code 11 still arrive here. An OK result
     * closes this screen as well.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == 11) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this@PromotedPackageSelectActivity)
        binding = inflateBinding()
        setContentView(binding.root)
        AppUtility.applyTopInset(this@PromotedPackageSelectActivity, if (AppUtility.isNightMode(this@PromotedPackageSelectActivity)) R.color.shop_background_dark else R.color.shop_background_light)
        (binding.iconView as ShopCustomCardButton).setBackgroundEnable(false)

        // toString on a missing extra gives the string "null", so these fields are never null but
        // can hold "null".
        categoryId = intent.getStringExtra("CAT_ID").toString()
        categoryId2 = intent.getStringExtra("PRODUCT_ID").toString()
        val layoutManager = LinearLayoutManager(this@PromotedPackageSelectActivity, RecyclerView.VERTICAL, false)
        (binding.headerView as RecyclerView).layoutManager = layoutManager
        scrollListener = LoadMoreListener(layoutManager, this@PromotedPackageSelectActivity, 6)
        (binding.headerView as RecyclerView).addOnScrollListener(scrollListener!!)
        ((binding.dataObject as HeaderBinding).titleView as CustomTextView).text =
            AppUtility.translate(this@PromotedPackageSelectActivity, getString(R.string.text_title_plan))
        ((binding.dataObject as HeaderBinding).backButton as ImageView).setOnClickListener(PromotedPackageClickListener(this@PromotedPackageSelectActivity, 0))
        (binding.iconView as ShopCustomCardButton).setOnClickListener(PromotedPackageClickListener(this@PromotedPackageSelectActivity, 1))
        binding.contentView.setOnClickListener(PromotedPackageClickListener(this@PromotedPackageSelectActivity, 2))
        // The adapter starts with an empty list so the list can be attached before any response
        // arrives.
        adapter = PackageSelectAdapter(this@PromotedPackageSelectActivity, ArrayList())
        (binding.headerView as RecyclerView).adapter = adapter

        // The first page is requested only after the list, adapter and click listeners are set up.
        loadPackages()
    }

    // Binds the layout's views by hand and fails on a missing view like generated view binding does.
    private fun inflateBinding(): PromotedPackageSelectBinding {
        val view = layoutInflater.inflate(2131623981, null, false)
        // missingId tracks the id being looked up, so the exception names the first view that is
        // absent.
        var missingId = 2131427716
        val headerTitle = ViewBindings.findChildViewById<CustomTextView>(view, missingId)
        if (headerTitle != null) {
            missingId = 2131427735
            val button = ViewBindings.findChildViewById<ShopCustomCardButton>(view, missingId)
            if (button != null) {
                missingId = 2131428105
                val contentLayout = ViewBindings.findChildViewById<RelativeLayout>(view, missingId)
                if (contentLayout != null) {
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
                                val header = HeaderBinding.bind(headerView)
                                missingId = 2131430083
                                val infoText = ViewBindings.findChildViewById<CustomTextView>(view, missingId)
                                if (infoText != null) {
                                    missingId = 2131430118
                                    // This view is only checked for presence; it is not stored in
                                    // the binding.
                                    if (ViewBindings.findChildViewById<CustomTextView>(view, missingId) != null) {
                                        return PromotedPackageSelectBinding(root, headerTitle, button, contentLayout, progressBar, recyclerView, header, infoText)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    fun loadPackages() {
        // Sends the current page and pageSize. Handler index 0 selects how the response is
        // handled.
        ServerRequests.getUserPlans(this@PromotedPackageSelectActivity,categoryId,"2",page,pageSize,PromotePackageResponseHandler(this@PromotedPackageSelectActivity,0))
    }
}
