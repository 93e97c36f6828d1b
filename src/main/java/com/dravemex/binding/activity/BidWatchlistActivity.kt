/*
 * Hosts WatchlistFragment in a frame container beneath a toolbar. onCreate inflates the layout and
 * checks that each required view is present, throwing a NullPointerException otherwise. It then
 * builds a ConstraintFrameBinding, sets the translated title and swaps the fragment into the
 * container. The back button finishes the activity, and each resume logs a screen view.
 */
package com.dravemex.binding.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBindings

import app.analytics2.AnalyticsLogger
import app.binding.ConstraintFrameBinding
import app.bids.mybids.WatchlistFragment
import app.coroutines.ToolbarBinding

import com.beldetro.pro.uikit.LocaleHelper
import com.google.android.material.appbar.AppBarLayout
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.utils.AppUtility

class BidWatchlistActivity : BaseActivity() {
    private lateinit var binding: ConstraintFrameBinding

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        val view = layoutInflater.inflate(2131624093, null, false)
        // The CoordinatorLayout and AppBarLayout are only checked for presence; neither goes into
        // the binding.
        ViewBindings.findChildViewById<CoordinatorLayout>(view, 2131427945)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427945))
        val rootLayout = view as ConstraintLayout
        ViewBindings.findChildViewById<AppBarLayout>(view, 2131428991)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428991))
        val container = ViewBindings.findChildViewById<FrameLayout>(view, 2131429527)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131429527))
        val toolbarView = ViewBindings.findChildViewById<View>(view, 2131429880)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131429880))
        // The binding holds the root, the fragment container and the bound toolbar.
        binding = ConstraintFrameBinding(rootLayout, container, ToolbarBinding.bind(toolbarView), 1)
        setContentView(rootLayout)

        AppUtility.applyTopInset(this, if (AppUtility.isNightMode(this)) R.color.statusDark else R.color.statusLight)

        (binding.stateHolder.titleText as CustomTextView).text = AppUtility.translate(this, getString(R.string.watchlist))

        // replace removes any fragment already in the container, so after recreation the restored
        // fragment is swapped out and only one watchlist is shown. commitAllowingStateLoss lets
        // the commit go through even after state has been saved, but then the transaction can be
        // lost if the activity is restored.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.container, WatchlistFragment())
            .commitAllowingStateLoss()

        (binding.stateHolder.backButton as ImageView).setOnClickListener(View.OnClickListener {
            finish()
        })

        // Called after the fragment transaction has been committed.
        initNotificationData()
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, not only on the first display.
        AnalyticsLogger.logScreenView(this, "BiddingWatchlistPage")
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
