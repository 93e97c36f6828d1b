/*
 * Shows repost plans in two tabs paged by a ViewPager and labelled by a SlidingTabLayout. onCreate
 * binds the layout, sets the translated title, gives FragmentTabPagerAdapter the two translated
 * tab titles, and links tabs and pager before populating the tab strip. The optional displayFlag
 * extra picks the starting page. Every call to finish, including the toolbar tap, closes with a
 * short fade, and back presses go to a BackPressHandler on the dispatcher.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager
import app.analytics2.AnalyticsLogger
import app.backpress.BackPressHandler
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility
import com.dravemex.widgets.SlidingTabLayout
import app.coroutines.ToolbarBinding
import pagers.ActivityMyBannersBinding
import views.TabPageChangeListener

class RepostPlansActivity : BaseActivity(), View.OnClickListener {
    lateinit var binding: ActivityMyBannersBinding
    lateinit var pagerAdapter: FragmentTabPagerAdapter

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun finish() {
        super.finish()
        // Set right after super.finish so the fade applies to this closing transition.
        overridePendingTransition(
            R.anim.fade_in_short,
            R.anim.fade_out_short
        )
    }

    override fun onClick(v: View) {
        // Compared by identity, so only the toolbar container instance closes the screen.
        if (v === binding.toolbar.container) {
            finish()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.prepareWindow(this)

        val rootView = layoutInflater.inflate(2131624039, null, false)
        // The root must be a ConstraintLayout; any other root fails here with ClassCastException.
        val rootLayout = rootView as ConstraintLayout
        var missingId = 0
        // Looks up every required child view; the first missing one is reported by its resource name.
        binding = run bind@{
            missingId = 2131429319
            // Required to exist, but the binding does not keep it.
            ViewBindings.findChildViewById<ProgressBar>(rootView, missingId) ?: return@bind null
            missingId = 2131429480
            val pager = ViewBindings.findChildViewById<ViewPager>(rootView, missingId) ?: return@bind null
            missingId = 2131429482
            val tabs = ViewBindings.findChildViewById<SlidingTabLayout>(rootView, missingId) ?: return@bind null
            missingId = 2131429880
            val toolbarView = ViewBindings.findChildViewById<View>(rootView, missingId) ?: return@bind null
            val toolbar = ToolbarBinding.bind(toolbarView)
            ActivityMyBannersBinding(rootLayout, pager, tabs, toolbar, 6)
        } ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
        // The same object as rootView, cast before binding.
        setContentView(rootLayout)

        AppUtility.applyTopInset(this, if (AppUtility.isNightMode(this)) R.color.colorPrimaryDark_night else R.color.colorPrimaryDark)

        (binding.toolbar.titleView as CustomTextView).apply {
            text = (
                    AppUtility.translate(
                        this@RepostPlansActivity,
                        this@RepostPlansActivity.getString(R.string.repost_plans)
                    ))
        }

        // The list order sets the tab order: index 0 is the active tab and index 1 is history,
        // which displayFlag indexes.
        val list = ArrayList<Any>()
        list.add(AppUtility.translate(this, getString(R.string.active).toString()))
        list.add(AppUtility.translate(this, getString(R.string.my_history).toString()))


        val fragmentTabPagerAdapter = FragmentTabPagerAdapter(supportFragmentManager, 1)
        fragmentTabPagerAdapter.items =list

        pagerAdapter =fragmentTabPagerAdapter
        // With only two pages, both stay alive when the user switches tabs.
        binding.viewPager.offscreenPageLimit = 2
        binding.viewPager.adapter = pagerAdapter

        // binding the viewPager with tabs
        val tabLayout = binding.tabLayout
        val viewPager = binding.viewPager
        tabLayout.expandTabs=true
        // The strip is cleared first so it holds only the tabs that populateTabs adds below.
        tabLayout.tabStrip.removeAllViews()

        tabLayout.viewPager =viewPager
        // attach page change listener
        viewPager.setOnPageChangeListener(
            TabPageChangeListener(
                tabLayout
            )
        )
        // reset views
        tabLayout.populateTabs()

        (binding.toolbar.container as View).setOnClickListener(this)


        if (intent.hasExtra("displayFlag")) {
            // Defaults to 0 and scrolls smoothly; 1 opens the history tab, and ViewPager clamps
            // larger values, so 5 lands on the last page.
            binding.viewPager.setCurrentItem(intent.getIntExtra("displayFlag", 0), true)
        }

        // Added alongside the TabPageChangeListener set above, so both hear each page change.
        binding.viewPager.addOnPageChangeListener(
           RepostPlansPageChangeListener(this)
        )

        onBackPressedDispatcher.addCallback(BackPressHandler(this, 23))


    }

    public override fun onResume() {
        super.onResume()
        // Logged on every resume.
        AnalyticsLogger.logScreenView(this, "PurchaseBannerPlanList")
    }
}
