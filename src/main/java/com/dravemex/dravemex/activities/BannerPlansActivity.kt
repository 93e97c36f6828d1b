/*
 * Shows the user's banner plans in three tabs of a ViewPager linked to a SlidingTabLayout, with a
 * header, a help text and a purchase button. onCreate checks and binds every required view and
 * fills the pager with a FragmentTabPagerAdapter over three translated tab titles. It then wires
 * the tab strip and click listeners and, when asked, opens a given tab. The purchase button starts
 * PromotedAdsCategoryListActivity for a result, the help text opens the Intercom messenger, and
 * the close button finishes with a custom transition. resetToFirstTab returns to tab 0 and makes
 * that tab's fragment reload.
 */
package com.dravemex.dravemex.activities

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
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager

import app.analytics2.AnalyticsLogger
import app.backpress.BackPressHandler
import binding.ToolbarBinding
import layouts.HeaderBinding
import views.TabPageChangeListener

import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.custom.CustomCardButton
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R
import com.dravemex.dravemex.fragments.BannerPlansFragment
import com.dravemex.utils.AppUtility
import com.dravemex.widgets.SlidingTabLayout

import io.intercom.android.sdk.Intercom

class BannerPlansActivity : BaseActivity(), View.OnClickListener {
    lateinit var binding: ToolbarBinding
    /**
     * Same pager as binding.imageView, kept uncast for resetToFirstTab; lateinit until onCreate
     * assigns it.
     */
    lateinit var viewPager: ViewPager
    var pagerAdapter: FragmentTabPagerAdapter? = null
    /**
     * Registered as a property initializer, as AndroidX requires before the activity starts;
     * results from the purchase flow go to ResultCallbackDispatcher.
     */
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultCallbackDispatcher(this, 5))

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        AppUtility.setActivityTheme(this)

        // id always holds the view being checked, so the final exception names the first missing
        // one; the ProgressBar and RelativeLayout only have to exist.
        val root = layoutInflater.inflate(2131623985, null, false)
        // The pager's id is R.id.viewpager, which resetToFirstTab also uses to build the fragment
        // tag.
        var id = R.id.viewpager
        val pager = ViewBindings.findChildViewById<ViewPager>(root, id)
        if (pager != null) {
            id = 2131427617
            val tabLayout = ViewBindings.findChildViewById<SlidingTabLayout>(root, id)
            if (tabLayout != null) {
                id = 2131427702
                val purchaseButton = ViewBindings.findChildViewById<CustomCardButton>(root, id)
                if (purchaseButton != null) {
                    id = 2131428586
                    val helpText = ViewBindings.findChildViewById<CustomTextView>(root, id)
                    if (helpText != null) {
                        val layout = root as ConstraintLayout
                        id = 2131429319
                        if (ViewBindings.findChildViewById<ProgressBar>(root, id) != null) {
                            id = 2131429880
                            val headerView = ViewBindings.findChildViewById<View>(root, id)
                            if (headerView != null) {
                                val header = HeaderBinding.bind(headerView)
                                id = 2131429883
                                if (ViewBindings.findChildViewById<RelativeLayout>(root, id) != null) {
                                    binding = ToolbarBinding(layout, pager, tabLayout, purchaseButton, helpText, header, 0)
                                    setContentView(layout)

                                    val statusColorRes = if (AppUtility.isNightMode(this)) R.color.black else R.color.white
                                    AppUtility.applyTopInset(this, statusColorRes)

                                    ((binding.footerView as HeaderBinding).titleText as CustomTextView).text = AppUtility.translate(this, getString(R.string.form_1))

                                    viewPager = binding.imageView as ViewPager
                                    // The order here is the tab order: index 0 is banner_requests,
                                    // 1 is un_assign and 2 is not_approved, and displayFlag and
                                    // resetToFirstTab use these indices.
                                    val tabIds: ArrayList<Any> =
                                        ArrayList<Any>().apply {
                                            add(AppUtility.translate(this@BannerPlansActivity, getString(R.string.banner_requests)))
                                            add(AppUtility.translate(this@BannerPlansActivity, getString(R.string.un_assign)))
                                            add(AppUtility.translate(this@BannerPlansActivity, getString(R.string.not_approved)))
                                        }
                                    // The adapter takes the titles as its items; with the
                                    // offscreen limit of 3 set just after, all three tab fragments
                                    // can stay attached once created.
                                    pagerAdapter = FragmentTabPagerAdapter(supportFragmentManager, 0).apply {
                                        items = tabIds
                                    }

                                    (binding.imageView as ViewPager).offscreenPageLimit = 3
                                    (binding.imageView as ViewPager).adapter = pagerAdapter

                                    // Attach the tab strip to the pager and rebuild its tabs.
                                    val slidingTabs = binding.container as SlidingTabLayout
                                    val tabPager = binding.imageView as ViewPager
                                    slidingTabs.distributeEvenly = true
                                    // Clearing first means populateTabs builds from an empty strip
                                    // instead of adding to tabs already there.
                                    slidingTabs.tabStrip.removeAllViews()
                                    slidingTabs.viewPager = tabPager
                                    tabPager.setOnPageChangeListener(TabPageChangeListener(slidingTabs))
                                    slidingTabs.populateTabs()

                                    (binding.titleView as CustomTextView).setOnClickListener(this)
                                    ((binding.footerView as HeaderBinding).closeButton as ImageView).setOnClickListener(this)
                                    (binding.actionView as CustomCardButton).setOnClickListener(this)

                                    // The pager moves only when the extra is present, scrolling
                                    // smoothly to that index; a present extra that is not an int
                                    // falls back to DEFAULT_FLAG, tab 0.
                                    if (intent.hasExtra("displayFlag")) {
                                        (binding.imageView as ViewPager).setCurrentItem(intent.getIntExtra("displayFlag", DEFAULT_FLAG), true)
                                    }

                                    onBackPressedDispatcher.addCallback(BackPressHandler(this, 8))
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the purchase flow logs the screen again.
        AnalyticsLogger.logScreenView(this, "PurchaseBannerPlanList")
    }

    /**
     * Matches the clicked view by identity against the bound views; any other view falls through
     * with no action.
     */
    override fun onClick(v: View) {
        if (v == (binding.footerView as HeaderBinding).closeButton) {
            finish()
        } else if (v == binding.titleView) {
            AppUtility.updateIntercomUser()
            Intercom.client().present()
        } else if (v == binding.actionView) {
            // This entry point always sends bannerPlanPurchase as false; the result is handled by
            // resultLauncher.
            val intent = Intent(this, PromotedAdsCategoryListActivity::class.java)
            intent.putExtra("bannerPlanPurchase", false)
            resultLauncher.launch(intent)
        }
    }

    /**
     * Every finish, including the one from the close button, plays the two custom transition
     * animations after the base finish.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_anim_mzad_in, R.anim.activity_anim_mzad_out)
    }

    /**
     * Scrolls to tab 0 and, if that tab's fragment exists, resets its scroll listener, sets its
     * currentPage to 1 and reloads its plans.
     */
    fun resetToFirstTab() {
        viewPager.setCurrentItem(0, true)
        val index = 0
        // Relies on the pager adapter tagging its fragments as "android:switcher:<pager
        // id>:<index>"; if no fragment carries this tag, the block below is skipped and nothing
        // reloads.
        val fragment = supportFragmentManager.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index) as BannerPlansFragment?
        fragment?.apply {
            scrollListener?.reset()
            currentPage = 1
            loadUserBannerPlans()
        }
    }
}
