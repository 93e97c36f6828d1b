/*
 * Hosts a WatchlistTabsFragment in the container below a toolbar titled with the translated
 * my_bids string. onCreate binds the container and the toolbar, puts the fragment in place and
 * hands system back presses to a BackPressHandler. The toolbar's back view goes through onClick,
 * which finishes the activity but drops taps that come too soon after the last accepted one.
 */
package com.dravemex.binding.activity

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.FrameLayout

import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import app.bid.BackPressHandler
import app.binding.ConstraintFrameBinding
import app.bids.mybids.WatchlistTabsFragment
import app.coroutines.ToolbarBinding

import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.utils.AppUtility

class BidMyBidsTabActivity : BaseActivity(), View.OnClickListener {
    lateinit var binding: ConstraintFrameBinding
    /**
     * elapsedRealtime of the last accepted click; the starting value of 0 lets the first click
     * through.
     */
    var lastClickTime: Long = 0


    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        val view = layoutInflater.inflate(2131624090, null, false)
        val root = view as ConstraintLayout
        // Bind the layout's views; the ID of the first missing one goes into the exception
        var id = 2131429527
        // Unlike the other lookups, id changes to the toolbar's ID only when that lookup fails,
        // which gives the same exception message.
        binding = run {
            val container = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@run null
            val toolbarRoot = ViewBindings.findChildViewById<View>(view, 2131429880)
            if (toolbarRoot == null) {
                id = 2131429880
                return@run null
            }
            val toolbarBinding = ToolbarBinding.bind(toolbarRoot)
            ConstraintFrameBinding(root, container, toolbarBinding, 0)
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        setContentView(root)

        AppUtility.applyTopInset(this,if(AppUtility.isNightMode(this))
            R.color.nightPrimary else
            R.color.colorPrimary)

        binding.stateHolder.titleView.text = AppUtility.translate(this,getString(R.string.my_bids))
        binding.stateHolder.backView.setOnClickListener(this)

        // Runs on each onCreate, including recreation, so a fragment restored into container is
        // replaced by a new one. Allowing state loss lets the commit go ahead even after state has
        // been saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, WatchlistTabsFragment())
            .commitAllowingStateLoss()
        initNotificationData()

        // System back presses go to BackPressHandler, not to onClick.
        onBackPressedDispatcher.addCallback(BackPressHandler(this,2))
    }
    override fun onClick(v: View) {
        // Ignore clicks that come within a second of the previous one
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return
        }
        // Only accepted clicks move the timestamp. With an accepted click at 5000 ms, a tap at
        // 5600 is dropped and a tap at 6100 passes.
        lastClickTime = SystemClock.elapsedRealtime()

        // Any other view given this listener still uses up the one-second window without doing
        // anything.
        if (v === binding.stateHolder.backView)
            finish()
    }
}
