/*
 * Shows the signed-in user's own ads area: a profile header with follow counts, bio, phone and
 * repost package status above four tabbed pages (own ads, favorites, comments, liked products),
 * with a search field and a bulk action row for selected ads. onCreate finds the views, stores the
 * shared ones as companion statics so code outside the activity can reach them, builds the pager,
 * then binds the stored user and requests banners. Searches and resets go out as a local
 * refreshMyAds broadcast that refreshReceiver picks up. A bulk action gathers the selected
 * products from the ads adapter and posts them to the server. Screen results come back through
 * numbered launchers or onActivityResult, and phone calls go through a permission request that
 * retries with the stored number.
 */
package com.dravemex.dravemex.activities

import android.Manifest
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.beldetro.pro.uikit.User
import com.beldetro.pro.uikit.UserHelper
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textview.MaterialTextView
import com.dravemex.custom.CustomIconifiedButton
import com.dravemex.custom.CustomTextView
import com.dravemex.custom.ShopCustomAutoCompleteTextView
import com.dravemex.models.Banners
import com.dravemex.models.Product
import com.dravemex.widgets.NonSwipeableViewPager
import com.lannevan.AutoScrollViewPager
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ApiClient
import com.dravemex.utils.ServerRequests
import com.dravemex.binding.network.BiddingApi
import com.dravemex.dravemex.fragments.UserAdsFragment
import com.dravemex.dravemex.fragments.FavoritesFragment
import com.dravemex.dravemex.fragments.CommentListFragment
import com.dravemex.dravemex.fragments.LikedProductsFragment
import com.dravemex.dravemex.fragments.BaseFragment
import app.monitor.EventReceiver
import app.handler.TaskHandler
import app.callback.ResponseCallback
import app.backpress.BackPressHandler
import app.filter.JsonResponseHandler
import app.filter.SwitchingTextWatcher
import app.adapters.MyAdsAdapter
import app.analytics2.AnalyticsLogger
import app.media.AppConfig
import app.fonts.FontStyle
import app.support.UtilsHelper
import tasks.ImageLoadTask
import tasks.ClickResetTask

import java.util.Locale
import java.util.concurrent.Executors

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements View.OnClickListener only for the followers and following rows. Every other control
 * gets a MyProductsClickListener whose number picks the branch, and the launchers, receiver and
 * handlers below likewise take this screen plus a number.
 */
class MyProductsActivity : BaseActivity(), View.OnClickListener {
    @JvmField var selectedBanner: Banners? = null
    var isPending = true

    /**
     * Action name sent as the third argument of modifyAdsAction. It starts as renew and is also
     * exposed as selectedAction.
     */
    @JvmField
    var actionType: String = "renew"
    /**
     * Category filter passed to getUserAds. onCreate replaces it with the category_id extra when
     * the launching intent has one; otherwise it stays the empty string.
     */
    var categoryId: String? = ""
    @JvmField var searchQuery: String = ""


    /**
     * Static state is shared by every instance, so a newer instance of this screen overwrites the
     * views an older one stored. Each lateinit view is assigned in onCreate, and reading one
     * before that throws UninitializedPropertyAccessException.
     */
    companion object {
        lateinit var noDataLayout: RelativeLayout

        /**
         * When z is false the action row drops to half opacity and stops taking clicks; when z is
         * true it is fully opaque and clickable. updateSelectionMode and setActionButtonEnabled
         * both forward here.
         */
        @JvmStatic
        fun setActionEnabled(z: Boolean) {
            actionLayout!!.alpha = if (z) 1.0f else 0.5f
            actionLayout!!.isClickable = z
            actionLayout!!.isEnabled = z
            actionLayout!!.isEnabled = z
        }

        /**
         * True while the bulk action applies to all ads, in which case modifySelectedAds sends an
         * empty id array with this flag set. The three select-all properties below read and write
         * this same field, so setting any one of them changes all of them.
         */
        @JvmField
        var isSearchMode: Boolean = false

        lateinit var headerIcon: ImageView
        lateinit var headerLayout: LinearLayoutCompat
        lateinit var actionLayout: LinearLayout
        lateinit var tabLayout: TabLayout
        lateinit var tabContainer: LinearLayoutCompat

        /*
         * The names the my-ads list and its listeners read these under: select-all is the
         * all-ads mode (isSearchMode, sent with the action), its icon is the header icon, and
         * selecting enables the action.
         */
        var isSelectAll: Boolean
            get() = isSearchMode
            set(value) { isSearchMode = value }
        var isAllSelected: Boolean
            get() = isSearchMode
            set(value) { isSearchMode = value }
        var isSelectionDisabled: Boolean
            get() = isSearchMode
            set(value) { isSearchMode = value }
        // Selecting ads hides the search header and shows the action row (the bulk action) and the tabs.
        val selectionControls: LinearLayoutCompat get() = headerLayout
        val selectionActions: LinearLayout get() = actionLayout
        val normalToolbar: LinearLayoutCompat get() = tabContainer
        val selectAllButton: ImageView get() = headerIcon
        val selectAllIcon: ImageView get() = headerIcon
        val menuIconView: ImageView get() = headerIcon
        val actionButtonLayout: LinearLayout get() = actionLayout
        val filterPanel: RelativeLayout get() = noDataLayout

        @JvmStatic
        fun updateSelectionMode(z: Boolean) = setActionEnabled(z)

        @JvmStatic
        fun setActionButtonEnabled(z: Boolean) = setActionEnabled(z)

        /** The select-all box, drawn as the rows' boxes: red when every ad is chosen, grey otherwise; night or day. */
        @JvmStatic
        fun selectAllIconRes(context: Context, all: Boolean): Int {
            val night = AppUtility.isNightMode(context)
            return if (all) (if (night) R.drawable.ic_filter_red_night else R.drawable.ic_filter_red_light)
            else if (night) R.drawable.ic_filter_grey_day else R.drawable.ic_filter_grey_light
        }

    }

    @JvmField var isNightMode = false



    /**
     * Receives the refreshMyAds broadcasts sent by sendRefreshBroadcast. It is registered in
     * onCreate and unregistered in onDestroy.
     */
    val refreshReceiver: BroadcastReceiver = EventReceiver(this, 3)

    var isDialogShown = false


    lateinit var backText: CustomTextView

    lateinit var searchInput: ShopCustomAutoCompleteTextView
    lateinit var arrowIcon: ImageView
    var appBar: AppBarLayout? = null

    @JvmField var overlayView: View? = null

    lateinit var menuIcon: ImageView
    lateinit var filterIcon: ImageView
    var tabIcon0: ImageView? = null
    var tabIcon1: ImageView? = null
    var tabIcon2: ImageView? = null

    /**
     * Number waiting for call permission. callNumber stores it before asking, the code 1000
     * permission result retries with it, and it is cleared once the call is placed.
     */
    var pendingPhone: String? = null

    lateinit var cardView: CardView
    val defaultLatitude = "25.3"
    val defaultLongitude = "51.6"
    val defaultAddress = ""
    var progressDialog: Dialog? = null
    var alertDialog: Dialog? = null

    var pendingItems: ArrayList<Any>? = null

    @JvmField var bannerPager: AutoScrollViewPager? = null

    lateinit var viewPager: NonSwipeableViewPager

    /**
     * Set to this in onCreate. The many activity!! reads throw NullPointerException if they run
     * before that.
     */
    var activity: MyProductsActivity? = null

    @JvmField var user: User? = null
    var companyIcon: ImageView? = null
    var companyBadge: ImageView? = null
    lateinit var followersText: CustomTextView
    lateinit var followingText: CustomTextView
    @JvmField var followingLayout: LinearLayout? = null
    @JvmField var followersLayout: LinearLayout? = null
    var contactLayout: LinearLayout? = null
    lateinit var sellLayout: LinearLayout
    var packageLayout: LinearLayout? = null
    var followLayout: LinearLayout? = null
    lateinit var repostLayout: LinearLayout
    var promoteLayout: LinearLayout? = null
    var bottomLayout: LinearLayout? = null
    var sectionLayout: LinearLayout? = null
    @JvmField var titleText: CustomTextView? = null
    var infoText2: CustomTextView? = null
    @JvmField var visitsCountText: CustomTextView? = null
    var phoneText: CustomTextView? = null
    var userNameText: CustomTextView? = null
    var headerNameText: CustomTextView? = null

    /**
     * Decides the boost button in bindUser: visible when true, gone when false. onCreate sets it
     * to true before any bind.
     */
    var showBoost = true

    lateinit var repostButton: CustomIconifiedButton
    lateinit var boostButton: CustomIconifiedButton
    var profileIcon: ShapeableImageView? = null
    var progressBar: ProgressBar? = null
    var bioText: CustomTextView? = null
    lateinit var packageNameText: CustomTextView
    lateinit var repostStatusText: CustomTextView
    lateinit var repostTitleText: CustomTextView
    lateinit var expiredAtText: CustomTextView
    @JvmField var infoText1: CustomTextView? = null
    /**
     * Taken from the bound user's follow flag in bindUser, as a string of 0 or 1.
     */
    var isFollowed: String = "0"
    var isPhoneAuthActive: Boolean? = true
    var isEmailAuthActive: Boolean? = true

    val mainHandler = Handler()

    lateinit var profileImage: ShapeableImageView

    @JvmField val taskHandler = TaskHandler(this, 12)

    /**
     * Every launcher is registered in a field initializer, so it exists before the activity is
     * started, as the Activity Result API requires. The number handed to MyProductsResultHandler
     * selects which result branch runs.
     */
    @JvmField val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MyProductsResultHandler(this, 0))

    val searchRunnable = ClickResetTask(this, 21)

    @JvmField val refreshResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MyProductsResultHandler(this, 1))

    val detailsResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MyProductsResultHandler(this, 3))

    @JvmField val editResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MyProductsResultHandler(this, 4))

    // Login launcher used when a banner requires a registered user
    val bannerLoginLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MyProductsResultHandler(this, 5))

    // Registration launcher
    @JvmField val registerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MyProductsResultHandler(this, 6))

    /*
     * The names this screen's helpers, handlers and dispatchers read it under: the screen itself as
     * context; the header and scroll-to-top state of the app bar listener; the two expandable
     * sections (package and promote rows) of the click listener; the search pieces the text
     * watcher and the editor action read; the progress dialog, action and launcher the response
     * handlers use.
     */
    @JvmField val context: MyProductsActivity = this
    @JvmField var isHeaderVisible = true
    @JvmField var isTopVisible = false
    @JvmField var firstTabSelected: Boolean? = false
    @JvmField var secondTabSelected: Boolean? = false
    lateinit var firstTabIndicator: View
    lateinit var secondTabIndicator: View
    lateinit var firstTabText: CustomTextView
    lateinit var secondTabText: CustomTextView
    @JvmField var bottomSheetDialog: Dialog? = null
    val searchEditText get() = searchInput
    val clearButton get() = menuIcon
    val searchIcon get() = filterIcon
    val handler get() = taskHandler
    /**
     * Alias of progressDialog in both directions, so a dialog stored through it is the one
     * showProfileDialog reuses.
     */
    var dialog: Dialog?
        get() = progressDialog
        set(value) { progressDialog = value }
    val selectedAction get() = actionType
    val repostResultLauncher get() = editResultLauncher

    /**
     * Search and reset never touch the list directly. Both go out as a refreshMyAds broadcast
     * carrying the text, and resetView sends an empty string.
     */
    fun searchProducts(searchText: String?) = sendRefreshBroadcast(searchText)

    fun exitSelectionMode() = resetView()

    fun refreshProducts() = resetView()

    fun reportProduct(productId: Int, product: Product?) = openReport(productId, product)

    /**
     * The user the server answered with (the ads list saved it): kept as this screen's user too, which
     * Edit profile is handed and saves back.
     */
    fun refreshUserProfile(user: User?) {
        // Stored before binding, because bindUser reads only its parameter while onClick and
        // showProfileDialog read this.user.
        this.user = user
        bindUser(user)
    }

    /**
     * Leaves selection and search mode. The pager loses its top margin, the empty state hides, the
     * tabs come back, and the ads fragment's statics and the adapter's selection flag return to
     * their defaults. The action row is disabled and the header icon goes back to the unselected
     * box.
     */
    fun resetView() {
        val params = viewPager.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = 0
        noDataLayout.visibility = View.GONE
        tabContainer.visibility = View.VISIBLE
        tabLayout.visibility = View.VISIBLE
        UserAdsFragment.updateHeaderCount(1)
        UserAdsFragment.emptyView.visibility = View.GONE
        UserAdsFragment.selectedAction = 0
        actionLayout!!.isClickable = false
        actionLayout!!.isEnabled = false
        MyAdsAdapter.selectionMode = false



        // Cleared before the icon is picked so the box and the mode agree: selectAllIconRes with
        // false gives the unselected drawable.
        isSearchMode = false

        val defImage = selectAllIconRes(this, false)


        headerIcon.setImageResource(defImage)
        // Broadcasts an empty search text, the same path searchProducts takes with typed text.
        sendRefreshBroadcast("")
    }

    /**
     * With a registered and loaded user, z true requests the user's ads with the arguments 0, 50,
     * 0 and categoryId, and ProductFetchCallback handles the reply; z false binds the stored user
     * at once. In both cases the category limits request follows, or a no-internet toast when
     * offline. An unregistered user is sent to registration through registerLauncher, and a
     * registered user whose data is not loaded gets neither.
     */
    fun loadUser(z: Boolean) {
        if (UserHelper.isRegistered()) {
            if (UserHelper.isUserLoad()) {
                if (z) {
                    // categoryId!! throws if the category_id extra was present but read back as
                    // null.
                    ServerRequests.getUserAds(
                        activity!!,
                        0,
                        50,
                        0,
                        UserHelper.getStoredUser(),
                        true,
                        this.categoryId!!,
                        "",
                        "",
                        ProductFetchCallback(this)
                    )
                } else {
                    this.user = UserHelper.getStoredUser()
                    bindUser(this.user)
                }

                val callback = CategoryLimitsResponseHandler(this)

                val network: Boolean = AppUtility.isNetworkAvailable()
                if (network) {
                    ApiClient.getWithTokenRefresh(
                        this,
                        "/get-category-general-limits",
                        null,
                        callback
                    )
                } else {
                    AppUtility.showNoInternetToast()
                }
            }
        } else {
            // Unregistered users get the registration screen instead of any request, and its
            // result returns through registerLauncher.
            val intent = Intent(this, RegistrationActivity::class.java)
            val animationOptions = AppUtility.makeAnimationOptions(
                this,
                2130772072,
                2130772064
            )
            registerLauncher.launch(intent, animationOptions)
        }
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this process for
     * refreshMyAds, such as refreshReceiver, get it. A null text travels as a null extra.
     */
    fun sendRefreshBroadcast(searchTexts: String?) {
        val intent = Intent("refreshMyAds")
        intent.putExtra("searchTexts", searchTexts)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * Builds the id list for a bulk action and posts it with the fragment's selectedAction,
     * actionType and the all-ads flag. JsonResponseHandler number 24 handles the reply.
     */
    fun modifySelectedAds() {
        // Every item is cast to Product, so the adapter must hold only products at this point.
        val itemsList = UserAdsFragment.adapter!!.items

        val selectedIds = ArrayList<Int>()
        for (i in itemsList.indices) {
            // Example: items with ids 4, 7 and 9, where 4 and 9 are selected, give selectedIds [4,
            // 9].
            if ((itemsList[i] as Product).getSelectedAd()) {
                selectedIds.add((itemsList[i] as Product).getId())
            }
        }

        var jsonArray = JSONArray()
        // In all-ads mode the ids are left out and an empty array is sent with isSearchMode true.
        // Otherwise the array holds exactly the selected ids, for example [4, 9].
        if (!MyProductsActivity.isSearchMode) {
            try {
                for (i in selectedIds.indices) {
                    jsonArray.put(selectedIds[i])
                }
            } catch (_: Exception) {
            }
        }

        val message = "JSON_ARRAY -->$jsonArray"
        // Logged only while AppConfig.loggingDisabled is false.
        if (!AppConfig.loggingDisabled) Log.d("J_ARRAY", message)

        ServerRequests.modifyAdsAction(
            this,
            UserAdsFragment.selectedAction,
            this.actionType,
            MyProductsActivity.isSearchMode,
            jsonArray,
            JsonResponseHandler(this, 24)
        )
    }

    /**
     * Click type 9 needs a registered user. Without one, the banner opens registration through
     * bannerLoginLauncher and does nothing else. In every other case all banner fields, an empty
     * list and the video's string form go to AppUtility.handleNavigation.
     */
    fun onBannerClick(banners: Banners) {
        if (banners.getClickType() == 9 && !UserHelper.isRegistered()) {
            val intent = Intent(this, RegistrationActivity::class.java)
            val animationOptions = AppUtility.makeAnimationOptions(
                this,
                2130772072,
                2130772064
            )
            bannerLoginLauncher.launch(intent, animationOptions)
        } else {
            // toString on a null banner video gives the text null rather than throwing.
            val bannerVideo = banners.getBannerVideo()
            AppUtility.handleNavigation(
                this,
                banners.getId(),
                banners.getClickType(),
                banners.getUserId(),
                banners.getProductId(),
                banners.getCategoryId(),
                banners.getCategoryName(),
                banners.getProductWebsiteUrl(),
                banners.getIsSimpleView(),
                banners.getIsAd(),
                ArrayList<Any>(),
                bannerVideo.toString()
            )
        }
    }

    /**
     * Does nothing without storage permission. The image loads on a single-thread executor, and
     * calling shutdown right after submit still lets the submitted task run; it only stops the
     * executor from taking more. Each share therefore creates and discards one thread.
     */
    fun shareProduct(product: Product) {
        if (AppUtility.checkStoragePermission(activity)) {
            try {
                // The share image is preferred. When its URL is null or empty, the main image in
                // its new size is used instead.
                val url = if (TextUtils.isEmpty(product.getShareImageUrl())) product.getProductMainImageNewSize() else product.getShareImageUrl()
                val task = ImageLoadTask(2, url, false, callbacks.ShareListener(21, product, this))
                val executor = Executors.newSingleThreadExecutor()
                executor.submit(task)
                executor.shutdown()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A registered, online user gets the report screen with report type 3, and offline shows a
     * toast. An unregistered user gets registration with code 101, whose OK result reloads the
     * stored user in onActivityResult.
     */
    fun openReport(productId: Int, product: Product?) {
        if (UserHelper.isRegistered()) {
            val network: Boolean = AppUtility.isNetworkAvailable()
            if (network) {
                val reportIntent = Intent(activity!!, ReportActivityNew::class.java)
                reportIntent.putExtra("PRODUCT_ID", productId)
                reportIntent.putExtra("PRODUCT_DETAILS", product)
                reportIntent.putExtra("REPORT_TYPE", 3)
                startActivity(reportIntent)
            } else {
                AppUtility.showNoInternetToast()
            }
        } else {
            openRegisterScreen(101)
        }
    }

    /**
     * Order matters here. The static views must be found before the header icon is set, the pager
     * and tabs before the custom tab views are built, and every view bindUser touches before
     * loadUser(false).
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        setContentView(2131624021)

        val isNight = AppUtility.isNightMode(this)
        val statusBarColorRes = (if (isNight) 2131100032 else 2131100585)
        AppUtility.applyTopInset(this, statusBarColorRes)

        // Registered early so broadcasts sent later, from resetView or from a search, reach
        // refreshReceiver; onDestroy removes it.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            refreshReceiver,
            IntentFilter("refreshMyAds")
        )

        // Only a registered user is read here. Otherwise user stays null and the header name is
        // set to an empty string below.
        if (UserHelper.isRegistered()) {
            user = UserHelper.getStoredUser()
        }

        showBoost = true
        activity = this
        isNightMode = AppUtility.isNightMode(this)
        noDataLayout = findViewById(2131427451)

        backText = findViewById(2131429940)
        headerIcon = findViewById(2131427450)
        headerLayout = findViewById(2131429614)
        actionLayout = findViewById(2131427399)
        appBar = findViewById(2131427532)

        val defImage = selectAllIconRes(this, false)
        headerIcon.setImageResource(defImage)

        appBar!!.addOnOffsetChangedListener(MyProductsOffsetListener(this, 0))

        tabLayout = findViewById(2131429748)
        viewPager = findViewById(2131430257)

        // Four pages in this order: own ads, favorites, comments, liked products. The names are
        // added in the same order, so each title matches its page by index.
        val categoryFragments = ArrayList<Fragment>()
        categoryFragments.add(UserAdsFragment())
        categoryFragments.add(FavoritesFragment())
        categoryFragments.add(CommentListFragment())
        categoryFragments.add(LikedProductsFragment())

        val categoryNames = ArrayList<String>()
        categoryNames.add(AppUtility.translate(this, getString(2132085051)))
        categoryNames.add(AppUtility.translate(this, getString(2132085053)))
        categoryNames.add(AppUtility.translate(this, getString(2132085052)))
        categoryNames.add(AppUtility.translate(this, getString(2132084908)))

        // Both lists are reversed together, so the pages run right to left while each title stays
        // paired with its fragment.
        if (Locale.getDefault().language == "ar") {
            categoryFragments.reverse()
            categoryNames.reverse()
        }

        val adapter = CategoryPagerAdapter(supportFragmentManager, 0, 0.toByte())
        adapter.categories = ArrayList<Fragment>()
        ArrayList<Any>()
        adapter.categories = categoryFragments
        adapter.source = categoryNames
        viewPager.adapter = adapter

        // A limit equal to the page count (4) means none of the four fragments is torn down when
        // the user switches tabs.
        viewPager.offscreenPageLimit = categoryFragments.size
        tabLayout.setupWithViewPager(viewPager)

        // The TabLayout's first child holds the tab views, one per index; their weights are set
        // below.
        val vg = tabLayout.getChildAt(0) as ViewGroup
        for (i in categoryNames.indices) {
            val tabView = LayoutInflater.from(activity)
                .inflate(2131624502, null) as LinearLayout
            val label = tabView.findViewById<CustomTextView>(2131429791)
            label.text = categoryNames[i]

            // Only the current page's label gets the selected colour and background. The others
            // get the night or day unselected pair, and all of them use size 14 and the regular
            // font.
            if (viewPager.currentItem == i) {
                label.textSize = 14f
                label.setTypeface(UtilsHelper.loadTypefaceForStyle(activity!!, FontStyle.REGULAR))
                label.setTextColor(ContextCompat.getColor(activity!!, 2131099960))
                label.setBackgroundResource(2131231925)
            } else {
                label.textSize = 14f
                label.setTypeface(UtilsHelper.loadTypefaceForStyle(activity!!, FontStyle.REGULAR))
                val col = if (isNightMode) 2131099960 else 2131101644
                label.setTextColor(ContextCompat.getColor(activity!!, col))
                label.setBackgroundResource(if (isNightMode) 2131231927 else 2131231926)
            }
            tabLayout.getTabAt(i)!!.setCustomView(label)

            // Outside Arabic the tabs get slightly different weights
            val vgChild = vg.getChildAt(i)
            val lp = vgChild.layoutParams as LinearLayout.LayoutParams
            // Example for the second branch: indices 0, 1, 2 and 3 give 0.1, 0.4, 0.7 and 1.0, and
            // after % 1 plus 1 the weights become 1.1, 1.4, 1.7 and 1.0. The first branch gives
            // every tab 1.0.
            val mod = (i * 3 + 1).toFloat() / 10f
            lp.weight = if (androidx.navigation.a_2.y("ar")) 1.0f else mod % 1 + 1.0f
            vgChild.layoutParams = lp
        }

        // MyProductsTabListener handles tab changes from here on; the styling above covers only
        // the initial page.
        tabLayout.addOnTabSelectedListener(MyProductsTabListener(this))

        // After the Arabic reversal, UserAdsFragment sits at the last index (3 of 0..3), so both
        // branches open the same page.
        if (Locale.getDefault().language == "ar") {
            viewPager.setCurrentItem(categoryNames.size - 1)
        } else {
            viewPager.setCurrentItem(0)
        }

        if (pendingItems == null) {
            pendingItems = ArrayList()
        }

        profileImage = findViewById(2131427551)
        tabContainer = findViewById(2131429894)
        companyIcon = findViewById(2131427917)
        followingText = findViewById(2131428276)
        repostStatusText = findViewById(2131429476)
        followersText = findViewById(2131428274)
        bioText = findViewById(2131429717)
        phoneText = findViewById(2131429080)
        infoText1 = findViewById(2131429328)
        visitsCountText = findViewById(2131429329)
        titleText = findViewById(2131428285)
        val packageView = findViewById<CustomTextView>(2131429478)
        progressBar = findViewById(2131429159)
        followingLayout = findViewById(2131428801)
        followersLayout = findViewById(2131428800)
        contactLayout = findViewById(2131428805)
        packageLayout = findViewById(2131427712)
        followLayout = findViewById(2131427738)
        promoteLayout = findViewById(2131427739)
        repostLayout = findViewById(2131427746)
        sectionLayout = findViewById(2131428799)
        val visitView = findViewById<CustomTextView>(2131430147)
        boostButton = findViewById(2131428092)
        repostButton = findViewById(2131429634)
        infoText2 = findViewById(2131427703)
        arrowIcon = findViewById(2131428074)
        // The arrow is rotated 180 degrees so it points the other way in the right-to-left layout.
        arrowIcon.setImageResource(2131231295)

        if (Locale.getDefault().language == "ar") {
            arrowIcon.rotation = 180f
        }

        // Without this extra, categoryId stays the empty string it was initialised with.
        if (intent.hasExtra("category_id")) {
            categoryId = intent.getStringExtra("category_id")
        }

        bannerPager = findViewById(2131427633)
        sellLayout = findViewById(2131428806)
        firstTabText = findViewById(R.id.first_tab_text)
        firstTabIndicator = findViewById(R.id.first_tab_indicator)
        secondTabText = findViewById(R.id.second_tab_text)
        secondTabIndicator = findViewById(R.id.second_tab_indicator)
        packageNameText = findViewById(2131430026)
        repostTitleText = findViewById(2131430148)
        expiredAtText = findViewById(2131430025)
        bottomLayout = findViewById(2131428651)

        // Each listener number picks its branch in MyProductsClickListener. Number 3 serves both
        // backText and arrowIcon.
        backText.setOnClickListener(MyProductsClickListener(this, 3))
        // The action row starts disabled, the same state resetView leaves it in.
        actionLayout!!.isClickable = false
        actionLayout!!.isEnabled = false
        actionLayout!!.setOnClickListener(MyProductsClickListener(this, 12))
        packageLayout!!.setOnClickListener(MyProductsClickListener(this, 6))
        promoteLayout!!.setOnClickListener(MyProductsClickListener(this, 7))
        repostLayout!!.setOnClickListener(MyProductsClickListener(this, 8))
        followLayout!!.setOnClickListener(MyProductsClickListener(this, 9))
        // The followers and following counts open their lists (onClick).
        followersLayout!!.setOnClickListener(this)
        followingLayout!!.setOnClickListener(this)

        // The toolbar colour comes from the same night-mode check used for the other views.
        val toolbar: View = findViewById<Toolbar>(2131427395)
        if (AppUtility.isNightMode(activity)) {
            toolbar.setBackgroundColor(ContextCompat.getColor(activity!!, 2131100010))
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(activity!!, 2131102221))
        }

        findViewById<View>(2131428790).visibility = View.GONE
        overlayView = findViewById(2131429441)
        // INVISIBLE still keeps the view's space; onPause later sets it to GONE.
        overlayView!!.visibility = View.INVISIBLE
        profileIcon = findViewById(2131430223)
        companyBadge = findViewById(2131427918)
        userNameText = findViewById(2131427476)
        headerNameText = findViewById(2131430153)
        cardView = findViewById(2131429581)
        searchInput = findViewById(2131427575)
        menuIcon = findViewById(2131429586)
        filterIcon = findViewById(2131428593)

        userNameText!!.visibility = View.GONE
        cardView.visibility = View.VISIBLE

        // Shows the stored name at once. loadUser(false) below sets it again from the same user
        // when that user is registered and loaded.
        val currentUser = user
        if (currentUser != null) {
            headerNameText!!.text = currentUser.getUserName()
        } else {
            headerNameText!!.text = ""
        }

        // This looks up the same app bar id as appBar, so a second offset listener (number 1) is
        // added to that same view.
        findViewById<AppBarLayout>(2131427532).addOnOffsetChangedListener(MyProductsOffsetListener(this, 1))

        // Editor actions go to dispatcher number 1 and text changes to watcher number 23.
        searchInput.setOnEditorActionListener(EditorActionDispatcher(this, 1))
        searchInput.addTextChangedListener(SwitchingTextWatcher(this, 23))

        // false binds the stored user without fetching ads; the category limits request still runs
        // for a loaded user.
        loadUser(false)

        // Runs RunnableDispatcher branch 6 once, 500 ms after setup, on the main thread's looper.
        Handler().postDelayed(RunnableDispatcher(this, 6), 500)

        menuIcon.setOnClickListener(MyProductsClickListener(this, 13))
        boostButton.setOnClickListener(MyProductsClickListener(this, 0))
        repostButton.setOnClickListener(MyProductsClickListener(this, 1))
        infoText2!!.setOnClickListener(MyProductsClickListener(this, 2))
        arrowIcon.setOnClickListener(MyProductsClickListener(this, 3))
        contactLayout!!.setOnClickListener(MyProductsClickListener(this, 4))
        sellLayout.setOnClickListener(MyProductsClickListener(this, 5))

        val currentActivity = activity
        if (currentActivity != null) {
            val configCallback = MyProductsProfileCallback(this)
            // Banners are requested only while BaseFragment.banners is empty. Otherwise the same callback
            // runs at once with an empty JSONObject, so both cases take one path.
            if (BaseFragment.banners.isEmpty()) {
                BiddingApi.getBanners(currentActivity, ResponseCallback(6, configCallback, false, currentActivity))
            } else {
                configCallback.onSuccess2(JSONObject())
            }
        }

        // notificationLayout is read with !!, so initNotificationData must run first.
        initNotificationData()
        notificationLayout!!.visibility = View.GONE

        // The registered callback takes back presses before the default handling.
        onBackPressedDispatcher.addCallback(BackPressHandler(this, 15))
    }

    /**
     * Marks one of three tab icons: the chosen index gets one drawable and the other two get
     * another. Values outside 0..2 change nothing, and all three icon fields must be set because
     * each is read with !!.
     */
    fun updateTabIcons(tab: Int) {
        when (tab) {
            0 -> {
                tabIcon0!!.setImageResource(2131231485)
                tabIcon1!!.setImageResource(2131231490)
                tabIcon2!!.setImageResource(2131231490)
            }

            1 -> {
                tabIcon0!!.setImageResource(2131231490)
                tabIcon1!!.setImageResource(2131231485)
                tabIcon2!!.setImageResource(2131231490)
            }

            2 -> {
                tabIcon0!!.setImageResource(2131231490)
                tabIcon1!!.setImageResource(2131231490)
                tabIcon2!!.setImageResource(2131231485)
            }
        }
    }

    /**
     * Shows a non-cancelable loading dialog, which is built once and reused on later calls with
     * only its text refreshed. It then loads the user's photo on a one-thread executor with
     * MyProductsProfileCallback as the listener, and it needs a non-null user.
     */
    fun showProfileDialog() {
        val loadingText = AppUtility.translate(this, getString(2132084361))
        if (progressDialog == null) {
            val inflate = LayoutInflater.from(this)
                .inflate(2131624183, null)
            val dialog = Dialog(this, 2132148229)
            progressDialog = dialog
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.setContentView(inflate)
            androidx.appcompat.widget.b_2.x(dialog.window, 0)
        }

        (progressDialog!!.findViewById<View?>(2131430142) as MaterialTextView).text =
            loadingText
        progressDialog!!.show()

        val task = ImageLoadTask(2, user!!.getUserPhoto(), false, MyProductsProfileCallback(this))
        val executor = Executors.newSingleThreadExecutor()
        executor.submit(task)
        executor.shutdown()
    }

    /**
     * A null user throws at the first line. With no active repost package, the package name and
     * expiry texts stay as they were, the title is the default and the status is empty.
     */
    fun bindUser(user: User?) {
        this.isFollowed = user!!.getIsFollowed()

        // Both company views show when getIsCompnany is the string 0 and hide otherwise.
        companyIcon!!.setVisibility(if (user.getIsCompnany().equals("0")) View.VISIBLE else View.GONE)
        companyBadge!!.setVisibility(if (user.getIsCompnany().equals("0")) View.VISIBLE else View.GONE)

        userNameText!!.text = user.getUserName()
        // The name shows in the title (userNameText stays hidden on this screen).
        headerNameText!!.text = user.getUserName()

        followersText.text = user.getFollowers()
        followingText.text = user.getFollowing()

        var packageTitle = AppUtility.translate(this, getString(2132085014))
        var packageStatus = ""


        // Type 0: a must-pass value of 1 or 2 picks a fixed message, and anything else fills the
        // package days into the template, so 30 days puts 30 into it. Type 1 changes the title and
        // shows used/limit, so 3 used of 10 shows 3/10. Any other type keeps the default title and
        // an empty status.
        val activePackage = user.getActiveRepostPackage()
        if (activePackage != null) {
            if (activePackage.getPackageType() == 0) {
                if (user.getRepostDaysMustPass().equals("1", ignoreCase = true)) {
                    packageStatus = AppUtility.translate(this, getString(2132084625))
                } else if (user.getRepostDaysMustPass().equals("2", ignoreCase = true)) {
                    packageStatus = AppUtility.translate(this, getString(2132084629))
                } else {
                    packageStatus =
                        String.format(
                            Locale.ENGLISH, AppUtility.translate(
                                this,
                                getString(2132085098)
                            ), "" + activePackage.getPackageDays()
                        )
                }
            } else if (activePackage.getPackageType() == 1) {
                packageTitle = AppUtility.translate(this, getString(2132085074))
                packageStatus = activePackage.getPackageUsed()
                    .toString() + "/" + activePackage.getPackageLimit()
            }

            packageNameText.text = activePackage.getPackageName()

            // The repost row hides only when a real package (id other than -1) is active and the
            // app settings give 0 for upgrades; any other combination shows it.
            if (activePackage.getPackageId() != -1 && SharedPreferencesHelper
                    .getInstance().parseAppSettingModel().mzad_repost_upgrade_allowed == 0
            ) repostLayout.visibility =
                View.GONE
            else repostLayout.visibility = View.VISIBLE

            expiredAtText.text = activePackage.getPackageExpiredAt()
        }

        repostTitleText.text = packageTitle
        repostStatusText.text = packageStatus

        if (this.activity != null) {
            if (isFollowed.equals("1", ignoreCase = true)) {
                this.isFollowed = "0"
            } else {
                this.isFollowed = "1"
            }
        }

        bioText!!.setText(user.getUserShortDescription())
        phoneText!!.text = AppUtility.getFullPhoneNumber(user)

        if (!showBoost) {
            boostButton.visibility = View.GONE
        } else {
            boostButton.visibility = View.VISIBLE
        }

        // The night or day placeholder goes on profileIcon, and the progress bar shows while
        // AppUtility.loadImage loads the photo into profileImage with the same placeholder.
        val defaultImage =
            if (AppUtility.isNightMode(activity)) 2131232102 else 2131232101

        profileIcon!!.setImageResource(defaultImage)
        progressBar!!.setVisibility(View.VISIBLE)
        val imageUrl = user.getUserPhoto()
        AppUtility.loadImage(defaultImage, profileImage, progressBar, imageUrl)
    }

    /**
     * Every resource lookup on this screen goes through the context that LocaleHelper.onAttach
     * returns.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    /**
     * -1 is Activity.RESULT_OK. On OK, codes 101 and 102 only reload the stored user without
     * rebinding, 71 places or shows a call, and 81 opens navigation. Code 111 is forwarded
     * whatever its result.
     */
    override fun onActivityResult(
        i: Int,
        i2: Int,
        intent: Intent?
    ) {
        super.onActivityResult(i, i2, intent)

        // Re-enabled on every result, whatever the code, so the button cannot stay disabled after
        // the user returns.
        repostButton.setEnabled(true)

        if (i == 101 && i2 == -1) {
            this.user = UserHelper.getStoredUser()
        }
        if (i == 102 && i2 == -1) {
            this.user = UserHelper.getStoredUser()
        }

        // On devices without telephony, a toast shows the text followed by the full number instead
        // of placing a call.
        if (i == 71 && i2 == -1) {
            if (!activity!!.packageManager
                    .hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
            ) {
                Toast.makeText(
                    activity!!,
                    AppUtility.translate(
                        this,
                        getString(2132084138)
                    ) + AppUtility.getFullPhoneNumber(
                        user
                    ),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                this.callNumber(AppUtility.getFullPhoneNumber(user))
            }
        }


        // Forwarded to the first fragment the support manager lists, not to a fixed page.
        if (i == 111) {
            val fragment =
                supportFragmentManager.fragments[0]
            if (fragment != null) {
                fragment.onActivityResult(i, i2, intent)
            }
        }
        if (i == 81 && i2 == -1) {
            val locations = ArrayList<LatLng>()
            locations.add(
                LatLng(
                    defaultLatitude.toDouble(),
                    defaultLongitude.toDouble()
                )
            )
            AppUtility.openMapNavigation(
                this,
                locations,
                defaultAddress
            )
        }
    }

    /**
     * Only the followers (2131428800) and following (2131428801) rows use this listener. Both open
     * the follow list with the user's id and name and need a non-null user.
     */
    override fun onClick(view: View) {
        when (view.id) {
            2131428800 -> {
                val intent = Intent(activity!!, ListOfFollowActivity::class.java)
                intent.putExtra("ACTION", "followers")
                intent.putExtra("USER_ID", user!!.getUserId())
                intent.putExtra("USER_NAME", user!!.getUserName())
                startActivity(intent)
            }

            2131428801 -> {
                val intent2 = Intent(activity!!, ListOfFollowActivity::class.java)
                intent2.putExtra("ACTION", "following")
                intent2.putExtra("USER_ID", user!!.getUserId())
                intent2.putExtra("USER_NAME", user!!.getUserName())
                startActivity(intent2)
            }
        }
    }

    /**
     * Code 1000 retries the pending call when both phone permissions are granted. Code 2000 shows
     * the profile dialog on grant, and on denial it toasts and re-enables the repost button. Other
     * codes get only the super call.
     */
    override fun onRequestPermissionsResult(
        i: Int,
        strArr: Array<out String>,
        iArr: IntArray
    ) {
        super.onRequestPermissionsResult(i, strArr, iArr)
        val areAllPermissionsGranted: Boolean = AppUtility.allPermissionsGranted(iArr)
        if (i == 1000) {
            if (areAllPermissionsGranted) {
                this.callNumber(this.pendingPhone)
            } else {
                Toast.makeText(
                    activity!!,
                    AppUtility.translate(
                        this,
                        getString(2132084231)
                    ), Toast.LENGTH_SHORT
                ).show()
            }
        } else if (i == 2000) {
            if (areAllPermissionsGranted) {
                showProfileDialog()
            } else {
                Toast.makeText(
                    activity!!,
                    AppUtility.translate(this, getString(2132084562)),
                    Toast.LENGTH_SHORT
                ).show()
                repostButton.setEnabled(true)
            }
        }
    }


    override fun onDestroy() {
        // Cancellable calls are cancelled before the receiver is removed and the activity is torn
        // down.
        ApiClient.cancelCancellableCalls()
        // Pairs with the registration in onCreate, so a later profile's "refreshMyAds" does not reach this one.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver)
        super.onDestroy()
    }

    /**
     * Hides the overlay completely (GONE) whenever the screen leaves the foreground.
     */
    override fun onPause() {
        val overlay = overlayView
        if (overlay != null) {
            overlay.visibility = View.GONE
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Logs a screen view on every resume, including returns from other screens.
        AnalyticsLogger.logScreenView(this, "MzadUserAdsPage")
    }

    /**
     * The number is stored first. The call happens only when both CALL_PHONE and READ_PHONE_STATE
     * are granted; otherwise both are requested with code 1000, and the grant path calls back here
     * with pendingPhone. So a granted request dials and clears the number, while a denied one
     * leaves it stored.
     */
    fun callNumber(phoneNumber: String?) {
        pendingPhone = phoneNumber
        if (ContextCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.CALL_PHONE
            ) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Cleared before dialing, so a repeated permission result finds null and places no
            // second call.
            val tempPhone = pendingPhone
            if (tempPhone != null) {
                pendingPhone = null
                AppUtility.callPhone(
                    this,
                    tempPhone
                )
            }
            return
        }
        ActivityCompat.requestPermissions(
            activity!!,
            arrayOf(
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE
            ),
            1000
        )
    }
}
