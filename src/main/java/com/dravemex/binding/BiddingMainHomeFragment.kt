/*
 * Builds the bidding home screen. It inflates a dashboard layout, binds its views by id, wires
 * click handlers, and starts network loads for banners, categories and credit details; each
 * response goes to a handler object that is given this fragment. Credit details are fetched again
 * on every resume and whenever a local broadcast with action update_credit_details arrives; the
 * receiver is registered in onCreateView and removed in onDestroy. setViewVisibility switches
 * between the category grid, blockA and the dots view by hiding them all first. Actions that need
 * a registered user send unregistered users to RegistrationActivity through activity-result
 * launchers instead.
 */
package com.dravemex.binding

import app.analytics2.AnalyticsLogger
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.home.ui.ActivityResultHandler
import app.home.ui.AppBarVisibilityListener
import app.home.ui.CategoriesResponseHandler
import app.home.ui.ClickHandler
import app.home.ui.ConfigLoadCallback
import app.home.ui.CreditResponseHandler
import app.binding.DashboardBinding
import app.clicks.ActionClickListener
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.UserHelper
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.internal.c
import com.dravemex.binding.activity.BidMyBidsTabActivity
import com.dravemex.binding.activity.BidWatchlistActivity
import com.dravemex.binding.model.BiddingCategories
import com.dravemex.binding.model.CreditDetailResponse
import com.dravemex.binding.network.BiddingApi
import com.dravemex.custom.CustomTextView
import com.dravemex.models.Banners
import com.dravemex.models.SharedData
import com.dravemex.dravemex.App
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.ApiResponseHandler
import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew
import com.dravemex.dravemex.activities.RegistrationActivity
import com.dravemex.dravemex.fragments.BaseFragment
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import com.dravemex.utils.SquareRelativeLayout
import com.lannevan.AutoScrollViewPager
import org.json.JSONObject
import app.jalrinia.TextFormatter

class BiddingMainHomeFragment : BaseFragment() {

    /**
     * Assigned in onCreateView only after every required view was found, so members that read it
     * must not run before the view is created.
     */
    lateinit var binding: DashboardBinding
    /**
     * Same view as binding.image; it shows a sun drawable in night mode and a moon outline
     * otherwise.
     */
    var themeIcon: ImageView? = null
    /**
     * Same view as binding.titleB, kept as a field so its click handler can be set through a
     * nullable reference.
     */
    var walletTextView: CustomTextView? = null
    var selectedBanner: Banners? = null
    var creditDetail: CreditDetailResponse.CreditDetailDataResponse? = null
    /**
     * Stays null until something outside this file assigns it; while null, onCreateView shows only
     * the dots view before requesting categories.
     */
    var categories: BiddingCategories? = null
    
    // Activity result launchers
    val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
        ActivityResultHandler(this, 0)
    )
    
    /**
     * Launchers are created as property initializers so that registerForActivityResult runs while
     * the fragment is constructed, which AndroidX requires before the fragment is created.
     */
    val creditLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
        c(this, 22)
    )
    
    /**
     * Used by openLoginForResult; the request code travels as an intent extra rather than through
     * this launcher.
     */
    val loginForResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
        ActivityResultHandler(this, 1)
    )
    
    /**
     * Used by onBannerClick when a banner with clickType 9 is tapped by an unregistered user.
     */
    val registrationLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
        ActivityResultHandler(this, 2)
    )

    companion object {
        // Code handed to the ClickHandler on binding.chart.
        const val DEFAULT_CODE = 0
    }

    /**
     * Each broadcast triggers a fresh credit request, or a reset to zero for unregistered users,
     * through loadCreditDetails.
     */
    val creditReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            loadCreditDetails()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root must be a CoordinatorLayout, because the binding step casts it to one.
        val view = inflater.inflate(2131624096, container, false)
        // Id of the view being looked up, reported when a required view is missing
        var id = 2131427459
        // Required views end the block with null as soon as one is missing. Because id holds the
        // last required id tried, the thrown message names exactly that view. Lookups that are
        // neither assigned to id nor null-checked are optional and never cause a failure.
        val newBinding = run bind@{
            val firstCard = ViewBindings.findChildViewById<CardView>(view, id) ?: return@bind null
            id = 2131427517
            val appBarLayout = ViewBindings.findChildViewById<AppBarLayout>(view, id) ?: return@bind null
            id = 2131427630
            val relativeLayout = ViewBindings.findChildViewById<RelativeLayout>(view, id) ?: return@bind null
            id = 2131427780
            val secondCard = ViewBindings.findChildViewById<CardView>(view, id) ?: return@bind null
            id = 2131427781
            val firstSquare = ViewBindings.findChildViewById<SquareRelativeLayout>(view, id) ?: return@bind null
            id = 2131427786
            val thirdCard = ViewBindings.findChildViewById<CardView>(view, id) ?: return@bind null
            id = 2131427787
            val secondSquare = ViewBindings.findChildViewById<SquareRelativeLayout>(view, id) ?: return@bind null
            // Optional lookup: its result is discarded and a missing view is tolerated.
            ViewBindings.findChildViewById<CardView>(view, 2131427982)
            ViewBindings.findChildViewById<ImageView>(view, 2131428431)
            id = 2131428521
            val iconView = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind null
            ViewBindings.findChildViewById<ImageView>(view, 2131428595)
            id = 2131428753
            val firstBlock = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind null
            id = 2131428772
            // Required for the check only; the found view is not passed into DashboardBinding.
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind null
            id = 2131428835
            val secondBlock = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind null
            id = 2131428836
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind null
            id = 2131428837
            val thirdBlock = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind null
            id = 2131428844
            val fourthBlock = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind null
            ViewBindings.findChildViewById<RelativeLayout>(view, 2131428861)
            id = 2131429016
            ViewBindings.findChildViewById<NestedScrollView>(view, id) ?: return@bind null
            ViewBindings.findChildViewById<ProgressBar>(view, 2131429168)
            id = 2131429314
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, id) ?: return@bind null
            id = 2131429409
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: return@bind null
            id = 2131429969
            val firstText = ViewBindings.findChildViewById<CustomTextView>(view, id) ?: return@bind null
            id = 2131429974
            val secondText = ViewBindings.findChildViewById<CustomTextView>(view, id) ?: return@bind null
            id = 2131430056
            val thirdText = ViewBindings.findChildViewById<CustomTextView>(view, id) ?: return@bind null
            id = 2131430057
            val fourthText = ViewBindings.findChildViewById<CustomTextView>(view, id) ?: return@bind null
            ViewBindings.findChildViewById<CustomTextView>(view, 2131430176)
            id = 2131430257
            val viewPager = ViewBindings.findChildViewById<AutoScrollViewPager>(view, id) ?: return@bind null
            // The twenty views are passed in the order DashboardBinding's constructor expects, so
            // reordering the lookups above must keep this argument list aligned.
            DashboardBinding(
                view as CoordinatorLayout, firstCard, appBarLayout, relativeLayout, secondCard, firstSquare,
                thirdCard, secondSquare, iconView, firstBlock, secondBlock, thirdBlock, fourthBlock,
                progressBar, recyclerView, firstText, secondText, thirdText, fourthText, viewPager
            )
        }
        // For example, if the first CardView and the AppBarLayout exist but the RelativeLayout
        // does not, id still holds the RelativeLayout's id and its resource name appears in the
        // exception.
        if (newBinding == null) {
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        binding = newBinding
        // The dots view starts visible so something shows before banners or categories arrive.
        binding.dots.visibility = View.VISIBLE
        
        // Setup appbar
        binding.appBar.addOnOffsetChangedListener(
            AppBarVisibilityListener(
                binding.appBar,
                binding.blockC as LinearLayout
            )
        )
        
        // Setup RecyclerView for categories
        (binding.host as RecyclerView).layoutManager = GridLayoutManager(
            hostActivity, 
            SharedData.getCategoryGridColumnCount(hostActivity), 
            RecyclerView.VERTICAL, 
            false
        )
        
        // These fields alias binding views so later code can use them through nullable references.
        walletTextView = binding.titleB
        themeIcon = binding.image as ImageView
        
        // Set default credit amounts
        TextFormatter.setFormattedText(
            arrayOf<Any?>("0"),
            1,
            AppUtility.translate(requireContext(), requireContext().getString(R.string.ml_points_qar)),
            binding.labelA
        )
        // Both credit labels show a zero amount until loadCreditDetails fills them, so the screen
        // never shows an empty label.
        TextFormatter.setFormattedText(
            arrayOf<Any?>("0"),
            1,
            AppUtility.translate(requireContext(), requireContext().getString(R.string.ml_bid_credits)),
            binding.labelB
        )
        
        walletTextView?.setOnClickListener(ClickHandler(this,1))
        // activity may be null here; the icon choice depends on LocaleHelper's answer for that
        // value.
        themeIcon?.setImageResource(if (LocaleHelper.isNightMode(activity)) R.drawable.sun_orange else R.drawable.moon_outline)
        binding.squareA.setOnClickListener(ClickHandler(this,2))
        binding.squareB.setOnClickListener(ClickHandler(this,3))
        // blockC and cardA share the same ActionClickListener code, so both taps start the same
        // action.
        binding.blockC.setOnClickListener(ActionClickListener(9))
        binding.cardB.setOnClickListener(ClickHandler(this,4))
        binding.cardC.setOnClickListener(ClickHandler(this,5))
        binding.cardA.setOnClickListener(ActionClickListener(9))
        binding.titleA.setOnClickListener(ClickHandler(this,6))
        
        // onActivityResult replays clicks on blockB and chart with performClick, so these two
        // listeners also run after a successful login with codes 791 and 792.
        binding.blockB.setOnClickListener(ClickHandler(this,7))
        binding.chart.setOnClickListener(ClickHandler(this,DEFAULT_CODE))

        // Load banners
        hostActivity?.let { act ->
            val callback = ConfigLoadCallback(this)
            // When banners are already present, the callback runs with an empty JSONObject, so the
            // same completion path runs without a network call.
            if (banners.isEmpty()) {
                BiddingApi.getBanners(act, ApiResponseHandler(this,2, callback, act))
            } else {
                // The empty object carries no data; the callback must rely on the existing banners
                // rather than on this response.
                callback.onResponse(JSONObject())
            }
        }

        // Register credit receiver
        LocalBroadcastManager.getInstance(App.context).registerReceiver(creditReceiver,
            IntentFilter("update_credit_details")
        )
        
        // Load categories
        if (categories == null) {
            // With no categories yet, only the dots view stays visible; every other section is
            // hidden until setViewVisibility is called again.
            setViewVisibility(binding.dots)
        }
        // Categories are requested on every onCreateView, even when the categories field is
        // already set.
        loadCategories()
        
        return binding.root
    }

    /**
     * Every managed section is hidden first, so at most one shown branch ends up visible. A view
     * that matches no branch leaves all of them hidden. Matching uses identity (===), so only the
     * exact binding views select a branch.
     */
    fun setViewVisibility(viewToShow: View) {
        (binding.host as View).visibility = View.GONE
        binding.blockA.visibility = View.GONE
        binding.dots.visibility = View.GONE
        binding.appBar.visibility = View.GONE
        binding.blockC.visibility = View.GONE
        
        try {
            when {
                viewToShow === binding.host -> {
                    // When the fragment is not attached, nothing is shown again and all sections
                    // stay hidden.
                    if (isAdded) {
                        binding.appBar.visibility = View.VISIBLE
                        (binding.host as View).visibility = View.VISIBLE
                    }
                }
                viewToShow === binding.blockA -> {
                    if (isAdded) {
                        // Showing blockA also hides the host activity's floating card, but only
                        // when the host is QatarAuctionHomeTabActivityNew.
                        if (requireActivity() is QatarAuctionHomeTabActivityNew) {
                            QatarAuctionHomeTabActivityNew.setFloatingCardVisibility(View.GONE)
                        }
                        binding.blockC.visibility = View.GONE
                        binding.appBar.visibility = View.GONE
                        binding.blockA.visibility = View.VISIBLE
                    }
                }
                viewToShow === binding.dots -> {
                    if (isAdded) {
                        binding.dots.visibility = View.VISIBLE
                    }
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Registered users get a POST with an empty body, and CreditResponseHandler handles the reply.
     * Others get both labels reset locally to a zero amount. hostActivity!! throws if the fragment
     * has no host at call time.
     */
    fun loadCreditDetails() {
        if (UserHelper.isRegistered()) {
            val act = hostActivity!!
            val token = BiddingApi.checkoutBaseUrl
            val params = JSONObject()
            ApiClient.postWithTokenRefresh(act, "/bidding/get-credit-detail", params, CreditResponseHandler(this))
        } else {
            // The translated template is formatted with the single argument "0", matching the
            // defaults set in onCreateView.
            val p = String.format(AppUtility.translate(requireContext(), requireContext().getString(R.string.ml_points_qar)), *arrayOf<Any?>("0"))
            val cr = String.format(AppUtility.translate(requireContext(), requireContext().getString(R.string.ml_bid_credits)), *arrayOf<Any?>("0"))
            binding.labelA.text = p
            binding.labelB.text = cr
        }
    }

    /**
     * Unregistered users go to RegistrationActivity through loginLauncher with a slide-in
     * animation, and the my-bids screen is not opened in that case.
     */
    fun openMyBids() {
        if (!UserHelper.isRegistered()) {
            val intent = Intent(hostActivity, RegistrationActivity::class.java)
            loginLauncher.launch(intent, AppUtility.makeAnimationOptions(requireActivity(),
                com.dravemex.dravemex.R.anim.slide_in_right,
                com.dravemex.dravemex.R.anim.slide_out_left))
            return
        }
        startActivity(Intent(hostActivity, BidMyBidsTabActivity::class.java))
    }

    /**
     * Runs unconditionally from onCreateView. Like loadCreditDetails, it throws if hostActivity is
     * null at call time.
     */
    private fun loadCategories() {
        val act = hostActivity!!
        val token = BiddingApi.checkoutBaseUrl
        val params = JSONObject()
        ApiClient.postWithTokenRefresh(act, "/bidding/get-bidding-categories", params, CategoriesResponseHandler(this))
    }

    override fun onResume() {
        super.onResume()
        // Credits are refreshed on every resume, so a login or purchase made elsewhere appears
        // once the user returns.
        isActive = true
        loadCreditDetails()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver registered in onCreateView is removed only here, so it keeps receiving
        // broadcasts while the view is gone but the fragment still exists.
        LocalBroadcastManager.getInstance(App.context).unregisterReceiver(creditReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Logs a screen view each time a view is created for this fragment.
        AnalyticsLogger.logScreenView(requireActivity(), "BiddingHomePage")
    }

    /**
     * Request code 789 is the value onActivityResult matches to reopen the watchlist after a
     * successful result.
     */
    fun openWatchlist() {
        if (!UserHelper.isRegistered()) {
            openLoginForResult(789)
            return
        }
        startActivity(Intent(hostActivity, BidWatchlistActivity::class.java))
    }

    fun openLoginForResult(requestCode: Int) {
        val intent = Intent(hostActivity, RegistrationActivity::class.java)
        // The request code is passed as the extra attr_login_request_code, so RegistrationActivity
        // receives it along with the launch.
        intent.putExtra("attr_login_request_code", requestCode)
        loginForResultLauncher.launch(intent, AppUtility.makeAnimationOptions(requireActivity(), com.dravemex.dravemex.R.anim.slide_in_right, com.dravemex.dravemex.R.anim.slide_out_left))
    }

    /**
     * Only RESULT_OK is acted on, and unknown request codes are ignored. For example, code 791
     * calls performClick on blockB, which runs the ClickHandler with code 7 set in onCreateView.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                789 -> {
                    openWatchlist()
                }
                791 -> {
                    binding.blockB.performClick()
                }
                792 -> {
                    binding.chart.performClick()
                }
            }
        }
    }

    fun onBannerClick(banner: Banners) {
        
        // Banners with clickType 9 require registration. The tap is consumed by the registration
        // launch, and navigation does not happen on that tap.
        if (banner.clickType == 9 && !UserHelper.isRegistered()) {
            registrationLauncher.launch(
                Intent(
                    hostActivity,
                    RegistrationActivity::class.java
                ), AppUtility.makeAnimationOptions(
                    requireActivity(),
                    com.dravemex.dravemex.R.anim.slide_in_right,
                    com.dravemex.dravemex.R.anim.slide_out_left
                )
            )
            return
        }
    
        val isSimpleView = banner.isSimpleView
        val isAd = banner.isAd
        // The video value is turned into a String with toString before being handed to
        // handleNavigation.
        val bannerVideo = banner.bannerVideo.toString()
    
        // All banner fields are forwarded unchanged, together with an empty list.
        AppUtility.handleNavigation(
            requireActivity(),
            banner.id,
            banner.clickType,
            banner.userId,
            banner.productId,
            banner.categoryId,
            banner.categoryName,
            banner.productWebsiteUrl,
            isSimpleView, isAd, ArrayList<Any>(), bannerVideo
        )
    }
}
