/*
 * Hosts the user-ads list for an auto-renew notification and can load a product's share image.
 * onCreate reads the notification id, text, push flag and account-overview flag from the intent.
 * The account-overview flag chooses the toolbar title and, together with the notification id, is
 * passed as arguments to a newly added UserAdsFragment. loadShareImage runs only when storage
 * permission is granted. It then hands an ImageLoadTask to a single-thread executor, with a
 * MultiDispatcher holding the product and this activity as the callback.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics2.AnalyticsLogger
import app.binding.MainScreenBinding
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R
import com.dravemex.dravemex.fragments.UserAdsFragment
import com.dravemex.models.Product
import com.dravemex.utils.AppUtility
import app.dispatch.MultiDispatcher
import java.net.MalformedURLException
import java.util.concurrent.Executors
import tasks.ImageLoadTask

/**
 * Shows the list of ads for an auto-renew notification inside UserAdsFragment.
 */
class AutoRenewAdListingActivity : BaseActivity() {

    /**
     * These defaults remain when the launching intent lacks the matching extras.
     */
    var fromPush = false
    var fromAccountOverview = false
    var notificationId = ""
    var notificationText = ""
    lateinit var binding: MainScreenBinding

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        binding = MainScreenBinding.inflate(layoutInflater)
        setContentView(binding.root as ConstraintLayout)
        AppUtility.applyTopInset(this, if (AppUtility.isNightMode(this)) 2131100013 else 2131100566)
        // A missing extra becomes an empty string, so the fragment argument is never null.
        notificationId = intent.getStringExtra("notificationId") ?: ""

        fromPush = intent.getBooleanExtra("IS_FROM_PUSH", false)
        notificationText = intent.getStringExtra("notificationText") ?: ""
        if (intent.hasExtra("accountOverview")) {
            fromAccountOverview = intent.getBooleanExtra("accountOverview", false)
        }
        // The account-overview flag alone picks which translated string becomes the toolbar title.
        if (fromAccountOverview)
            (binding.stateView.titleText as CustomTextView).text =
                AppUtility.translate(this, getString(2132084840))
        else (binding.stateView.titleText as CustomTextView).text =
            AppUtility.translate(this, getString(2132084640))
        (binding.stateView.backButton as ImageView).setOnClickListener(ClickDispatcher(this, 0))
        (binding.secondaryView as RelativeLayout).visibility = View.GONE
        (binding.pagerFrame as FrameLayout).visibility = View.VISIBLE
        (binding.stateView.frameLayout as FrameLayout).visibility = View.GONE
        val arguments = Bundle()
        arguments.putString("notificationId", notificationId)
        arguments.putBoolean("accountOverview", fromAccountOverview)
        val myAdsFragment = UserAdsFragment()
        myAdsFragment.arguments = arguments
        // commitAllowingStateLoss does not throw if state was already saved, at the cost that this
        // transaction may be lost on restore.
        supportFragmentManager
            .beginTransaction()
            .add(R.id.mainFrame, myAdsFragment)
            .commitAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsLogger.logScreenView(this, "MzadAutoRenewNotification")
    }

    fun loadShareImage(product: Product) {
        val str: String
        // Without storage permission the method returns without loading anything.
        if (AppUtility.checkStoragePermission(this)) {
            try {
                str =
                    if (TextUtils.isEmpty(product.shareImageUrl))
                        product.productMainImageNewSize
                    else product.shareImageUrl
                // A fresh executor is made per call; calling shutdown after submit still lets the
                // queued task run, then its thread ends.
                val executor = Executors.newSingleThreadExecutor()
                executor.submit(
                        ImageLoadTask(
                            2,
                            str,
                            false,
                            MultiDispatcher(13, product, this)
                        )
                    )
                executor.shutdown()
                return
            } catch (e: MalformedURLException) {
                e.printStackTrace()
                return
            }
        }
    }
}
