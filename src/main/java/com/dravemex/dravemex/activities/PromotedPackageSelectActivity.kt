/*
 * Lets the user pick one of their plans for promoting a product. onCreate reads CAT_ID and
 * PRODUCT_ID, sets up a vertical list with an empty PromoteAdsAdapter and a LoadMoreListener, and
 * routes the back icon, submit button and content view to PromotedPackageClickListener. It then
 * calls loadPackages, which asks ServerRequests.getUserPlans for one page of the category's plans
 * and hands the reply to PromotePackageResponseHandler. Tapping a plan's radio through
 * onSearchAddressClicked checks only that plan and enables the submit button, which starts
 * disabled. A RESULT_OK for request code 11 closes the screen.
 */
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

import app.adapters.PromoteAdsAdapter
import app.binding.StateBinding
import app.callbacks.LoadMoreListener
import app.coroutines.ToolbarBinding
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.custom.CustomTextView
import com.dravemex.custom.ShopCustomCardButton
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ServerRequests

import java.util.ArrayList

class PromotedPackageSelectActivity : BaseActivity() {

    /**
     * Created in onCreate with the list's layout manager, so it is null before then.
     */
    var scrollListener: LoadMoreListener? = null
    lateinit var binding: StateBinding
    var categoryId = ""
    var productId = ""
    var adapter: PromoteAdsAdapter? = null
    /**
     * loadPackages reads page without changing it, so the same page is requested again unless page
     * is changed first.
     */
    var page = 1
    val pageSize = 20
    var hasLoaded = false
    /**
     * Registered as property initialisers, so both launchers exist before the activity starts, as
     * registerForActivityResult requires. The shared callback class tells them apart by its second
     * argument, 0 or 1.
     */
    val primaryResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PromotedPackageSelectResultCallback(this, 0))
    val secondaryResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PromotedPackageSelectResultCallback(this, 1))

    override fun attachBaseContext(context: Context?) {
        super.attachBaseContext(LocaleHelper.onAttach(context))
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 11 together with RESULT_OK finishes the screen; any other code or
        // result is ignored.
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

        // Calling toString() on a missing extra gives the text "null" instead of failing, so
        // categoryId and productId are then "null", not empty.
        categoryId = intent.getStringExtra("CAT_ID").toString()
        productId = intent.getStringExtra("PRODUCT_ID").toString()
        val layoutManager = LinearLayoutManager(this@PromotedPackageSelectActivity, RecyclerView.VERTICAL, false)
        (binding.headerView as RecyclerView).layoutManager = layoutManager
        scrollListener = LoadMoreListener(layoutManager, this@PromotedPackageSelectActivity, 6)
        (binding.headerView as RecyclerView).addOnScrollListener(scrollListener!!)
        ((binding.dataObject as ToolbarBinding).titleView as CustomTextView).text =
            AppUtility.translate(this@PromotedPackageSelectActivity, getString(R.string.text_title_plan))
        ((binding.dataObject as ToolbarBinding).backIcon as ImageView).setOnClickListener(PromotedPackageClickListener(this@PromotedPackageSelectActivity, 0))
        (binding.iconView as ShopCustomCardButton).setOnClickListener(PromotedPackageClickListener(this@PromotedPackageSelectActivity, 1))
        // The three click targets share one listener class and differ only by index: 0 for the
        // back icon, 1 for the submit button, 2 for the content view.
        binding.contentView.setOnClickListener(PromotedPackageClickListener(this@PromotedPackageSelectActivity, 2))
        // Starts with an empty list, so the RecyclerView has an adapter before any plans arrive.
        adapter = PromoteAdsAdapter(this@PromotedPackageSelectActivity, ArrayList())
        (binding.headerView as RecyclerView).adapter = adapter

        // The first page is requested at once. No connectivity check is made before this call.
        loadPackages()
    }

    // Binds the layout's views by hand and fails on a missing view like generated view binding does.
    private fun inflateBinding(): StateBinding {
        val view = layoutInflater.inflate(2131623981, null, false)
        // missingId follows each lookup, so the final exception names the first absent view. The
        // two toolbar children throw their own exceptions, each naming its own id.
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
                                // The included toolbar: its back icon and title.
                                val backIcon = ViewBindings.findChildViewById<ImageView>(headerView, R.id.back_button)
                                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.back_button))
                                val toolbarTitle = ViewBindings.findChildViewById<CustomTextView>(headerView, R.id.txt_title)
                                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.txt_title))
                                val header = ToolbarBinding(headerView, 0, backIcon, toolbarTitle)
                                missingId = 2131430083
                                val infoText = ViewBindings.findChildViewById<CustomTextView>(view, missingId)
                                if (infoText != null) {
                                    missingId = 2131430118
                                    // This view must exist for the binding to succeed, but it is
                                    // not passed into StateBinding.
                                    if (ViewBindings.findChildViewById<CustomTextView>(view, missingId) != null) {
                                        return StateBinding(root, headerTitle, button, contentLayout, progressBar, recyclerView, header, infoText)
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

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * The radio of the plan at position was tapped: that plan becomes the only checked one and
     * the submit button is enabled.
     */
    fun onSearchAddressClicked(position: Int) {
        // Every plan is visited, so the one at position becomes the only checked plan. For
        // example, with three plans and position 1 the flags become false, true, false.
        val items = adapter!!.items
        for (i in items.indices) {
            items[i].isChecked = i == position
        }
        // The whole list is redrawn because both the newly checked row and the previously checked
        // row change.
        adapter!!.notifyDataSetChanged()
        (binding.iconView as ShopCustomCardButton).setBackgroundEnable(true)
    }

    fun loadPackages() {
        // Each call fetches the current page of pageSize (20) plans for categoryId. The handler
        // receives this activity and index 0.
        ServerRequests.getUserPlans(this@PromotedPackageSelectActivity,categoryId,"2",page,pageSize,PromotePackageResponseHandler(this@PromotedPackageSelectActivity,0))
    }
}
