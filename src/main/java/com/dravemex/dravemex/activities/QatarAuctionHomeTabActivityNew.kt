/*
 * Runs the tabbed home screen: a five-page ViewPager2 that moves only through its bottom tab
 * buttons, plus routing of view links, launcher shortcuts and a pushed "Uri" extra to other
 * screens. onCreate finds the views, fills the pager, routes the launch intent and then fetches
 * settings, remote config and notification counts; onNewIntent routes later intents through the
 * same link and shortcut handlers. Destinations that need a registered user first open
 * registration through registrationResultLauncher, carrying a request code that onActivityResult
 * also matches to reach the destination. Several views and flags sit in the companion object so
 * fragments and adapters can read and change them. Local broadcast receivers registered in
 * onCreate are unregistered in onDestroy, and the update listener is unregistered in onStop.
 */
package com.dravemex.dravemex.activities

import android.app.Dialog
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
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
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.beldetro.pro.uikit.UserHelper
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dravemex.binding.BiddingMainHomeFragment
import com.dravemex.binding.activity.BidCategoriesListActivity
import com.dravemex.binding.activity.BidDetailsActivity
import com.dravemex.custom.CustomTextView
import com.dravemex.models.Category
import com.dravemex.models.Product
import com.dravemex.dravemex.App
import com.dravemex.dravemex.MoreFragment
import com.dravemex.dravemex.R
import com.dravemex.dravemex.fragments.AccountFragment
import com.dravemex.dravemex.fragments.ChatListFragment
import com.dravemex.dravemex.fragments.ClassifiedsFragment
import com.dravemex.dravemex.fragments.ProfileFragment
import com.dravemex.dravemex.fragments.UserAdsFragment
import com.dravemex.utils.AppUpdateListener
import com.dravemex.utils.AppUpdateNotifier
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ApiClient
import com.dravemex.utils.BooleanClickListener
import com.dravemex.utils.ObjectTypeToken
import com.dravemex.utils.ResponseParser
import com.dravemex.utils.SecureStorage
import com.dravemex.utils.ServerRequests
import com.dravemex.utils.SettingsResponseHandler
import app.adapters.MyAdsAdapter
import app.backpress.BackPressHandler
import app.callback.ResponseCallback
import app.clicks.ActionClickListener
import app.media.AppConfig
import app.media.createMediaFile
import app.dispatch.MultiDispatcher
import app.filter.JsonResponseHandler
import app.filter.BackgroundTask
import app.filter.SwitchingTextWatcher
import app.notification.PushMessageHandler
import rating.prompt.HomeTabCallbacks
import rating.prompt.RatingPrompt
import app.update.AppUpdateHolder
import io.intercom.android.sdk.Intercom
import com.webengage.sdk.android.WebEngage
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URI
import java.util.ArrayList
import java.util.Objects
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Besides the home UI it implements HomeTabCallbacks: resetAdForm jumps back to the first page and
 * refreshContent routes to the user's ads.
 */
open class QatarAuctionHomeTabActivityNew : HomeBaseActivity(), HomeTabCallbacks {

  /**
   * Codes 2001 to 2007 are passed as the "attr_login_request_code" extra by
   * openRegistrationForResult, and onActivityResult has one branch for each that opens the screen
   * the user asked for once the result is RESULT_OK.
   */
  @JvmField
  val adsLimitRequestCode = 2001
  @JvmField
  val repostRequestCode = 2002
  @JvmField
  val featureAdRequestCode = 2003
  @JvmField
  val featureAdPurchaseRequestCode = 2004
  @JvmField
  val myAdsRequestCode = 2005
  @JvmField
  val accountOverviewRequestCode = 2006
  @JvmField
  val generalRequestCode = 2007
  @JvmField
  var isInitialized = false
  lateinit var primaryTabButton: LinearLayoutCompat
  lateinit var secondaryTabButton: LinearLayoutCompat
  lateinit var thirdTabButton: LinearLayoutCompat
  lateinit var fourthTabButton: LinearLayoutCompat
  lateinit var fifthTabButton: LinearLayoutCompat
  lateinit var navIconOne: AppCompatImageView
  lateinit var navIconTwo: AppCompatImageView
  lateinit var navIconThree: AppCompatImageView
  lateinit var navIconFour: AppCompatImageView
  lateinit var tabIconFirst: ImageView
  lateinit var tabIconSecond: ImageView
  lateinit var tabIconThird: ImageView
  lateinit var headerTitleView: CustomTextView
  lateinit var bidCountView: CustomTextView
  lateinit var adCountView: CustomTextView
  lateinit var chatCountView: CustomTextView
  lateinit var myAdsCountView: CustomTextView
  lateinit var notificationCountView: CustomTextView
  /**
   * Holds the pages in pager order: 0 classifieds, 1 bidding, 2 chat list, 3 user ads, 4 account;
   * onActivityResult and onRequestPermissionsResult pass unmatched results on to the fragment at
   * the current index.
   */
  @JvmField var pagerAdapter: TabFragmentAdapter? = null
  /**
   * Reset from the "isShortCut" extra on every handleShortcutAction call; an intent without it
   * sets it back to false.
   */
  var isShortCutLaunch = false
  /**
   * back_navigation in night mode and ic_menu otherwise; onCreate and resetHomeLayout both
   * recompute it before setting menuIconView.
   */
  var menuIconResId = 0
  @JvmField var lastSearchText: String = ""
  /**
   * Sent with every modifyAdsAction request from submitSelectedAds; it starts as "renew" and
   * nothing in this class changes it.
   */
  @JvmField var adRenewAction: String = "renew"
  /**
   * Set only by setUpAppUpdateCheck; onStop reads its manager and listener to unregister, and does
   * nothing while it is null.
   */
  @JvmField var appUpdateHolder: AppUpdateHolder? = null
  val refreshRunnable = AuctionHomeTabRunnable(this, 0)
  /**
   * The data of the last intent given to handleDeepLink; openFeatureAdPurchase and the "user" link
   * branch read it with !!, so a link must have been handled first.
   */
  var pendingUri: Uri? = null
  /**
   * Once set by cacheShareImage the image is not written again, even when the earlier write
   * failed.
   */
  @JvmField var cachedImagePath: String? = null
  /**
   * Created in onCreate and dismissed with !! in onResume, so it must exist before the first
   * resume; showLoadingDialog creates it again if it is null.
   */
  var loadingDialog: Dialog? = null
  val mainHandler = Handler()
  var overlayView: View? = null
  var overlayContainer: LinearLayout? = null
  @JvmField var permissionDialog: Dialog? = null
  /**
   * Set when request 591 comes back cancelled and cleared in onResumeFragments after it clicks the
   * first tab.
   */
  @JvmField var pendingTabSwitch = false
  /**
   * Every launcher is registered in a field initializer, which puts registration before the
   * activity reaches STARTED, as the Activity Result API requires.
   */
  val permissionLauncher =
    registerForActivityResult(ActivityResultContracts.RequestPermission(), com.google.gson.internal.c(9))
  @JvmField val productResultLauncher = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult(),
    TabResultCallback(this, 7)
  )
  val featureAdResultLauncher = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult(),
    TabResultCallback(this, 8)
  )
  val generalResultLauncher = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult(),
    TabResultCallback(this, 0)
  )
  /**
   * Used by openRegistrationForResult for every registration that carries a request code.
   */
  val registrationResultLauncher = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult(),
    TabResultCallback(this, 1)
  )
  @JvmField val profileResultLauncher = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult(),
    TabResultCallback(this, 9)
  )
  /**
   * Receives the result of the login opened by the post-ad shortcut for an unregistered user.
   */
  @JvmField val shortcutLoginLauncher = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult(),
    TabResultCallback(this, 2)
  )
  /**
   * Receives the result of the login opened by an "openchat" link for an unregistered user.
   */
  @JvmField val chatLoginLauncher = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult(),
    TabResultCallback(this, 3)
  )
  /**
   * Receives the result of AlertForSendingHisName, opened when the stored user still has the
   * default name.
   */
  @JvmField val chatAlertLauncher = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult(),
    TabResultCallback(this, 4)
  )
  @JvmField val packageResultLauncher = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult(),
    TabResultCallback(this, 6)
  )
  /**
   * The three receivers listen for "CHAT_COUNT", "home_tab" and "MY_ADS_PAGE" through
   * LocalBroadcastManager from onCreate until onDestroy.
   */
  val chatCountReceiver = HomeTabRefreshReceiver(this, 0)
  val homeTabReceiver = HomeTabRefreshReceiver(this, 1)
  val myAdsPageReceiver = HomeTabRefreshReceiver(this, 2)

  /**
   * Assigned in onCreate, so reading any of these before the first onCreate throws
   * UninitializedPropertyAccessException; a newly created instance replaces the views held by the
   * last one.
   */
  companion object {
    lateinit var emptyStateLayout: RelativeLayout
    lateinit var mainContentLayout: LinearLayoutCompat
    lateinit var tabBarContainer: LinearLayout
    lateinit var menuIconView: ImageView
    lateinit var filterPanel: LinearLayout
    lateinit var floatingCard: CardView
    lateinit var actionButtonLayout: LinearLayout
    lateinit var viewPager: ViewPager2
    // When true, submitSelectedAds sends an empty id array with the flag set; resetHomeLayout
    // clears it.
    @JvmField
    var isSelectionDisabled = false

    @JvmStatic
    fun setFloatingCardVisibility(visibility: Int) {
      floatingCard.visibility = visibility
    }

    // A disabled button shows at half opacity and takes neither clicks nor enable state; onCreate
    // starts it disabled.
    @JvmStatic
    fun setActionButtonEnabled(enabled: Boolean) {
      actionButtonLayout.apply {
        alpha = if (enabled) 1.0f else 0.5f
        isClickable = enabled
        isEnabled = enabled
        isEnabled = enabled
      }
    }
  }

  override fun resetAdForm() {
    // Jumps with no animation, because paging by swipe is off and the tab bar shows no slide.
    viewPager.setCurrentItem(0, false)
  }

  override fun refreshContent() {
    openMyAds()
  }

  /**
   * Opens ShowroomsActivity for one category, passing the advertise types of the list entry whose
   * index findIndexByCategoryId returns for showroomCatId.
   */
  fun openShowroomCategory(category: Category, list: ArrayList<Category>) {
    val intent = Intent(this, ShowroomsActivity::class.java).apply {
      putExtra("category_id", category.catId)
      putExtra("showroomCatId", category.showroomCatId)
      putExtra("category_name", category.catName)
      // Integer.parseInt throws NumberFormatException when showroomCatId is not a number, and the
      // index returned is used directly on list, so it must be a valid position.
      val find = findIndexByCategoryId(
        Integer.parseInt(category.showroomCatId),
        ArrayList(list)
      )
      putExtra("category_type", ArrayList(list[find].categoryAdvertiseTypes))
      putExtra("product_filter_type", category.productFilterType)
    }
    startActivity(intent)
  }

  /**
   * isBtnClickedEnable, from the base class, blocks a second tap while a screen is opening; this
   * method sets it to false on both paths and onActivityResult sets it back to true.
   */
  fun openChatOrIntercom() {
    if (!isBtnClickedEnable) return
    isBtnClickedEnable = false
    // A user still under the default name is asked for a name first, with FROM_CHAT set, before
    // any chat opens.
    if (AppUtility.isDefaultName(UserHelper.getStoredUser().userName)) {
      val intent = Intent(application, AlertForSendingHisName::class.java).apply {
        putExtra("FROM_CHAT", true)
      }
      chatAlertLauncher.launch(intent)
      return
    }
    // Pushes the stored user's details to Intercom before presenting its messenger.
    AppUtility.updateIntercomUser()
    Intercom.client().present()
  }

  fun fetchRemoteConfig() {
    // Writes a fixed value under "version_name" on every call, before the fetch starts.
    SharedPreferencesHelper.getInstance().setString("version_name", "27.7")
    // The two-minute fetch interval only applies once all keys and settings are present
    val securityInterval =
      if (SharedPreferencesHelper.getInstance().getString("securityKey", "").isEmpty()) 0L else 120L
    // For example, a stored securityKey with an empty registerkey gives registerInterval 0, so the
    // interval is 0 and every call fetches afresh even when the card setting is present.
    val registerInterval =
      if (SharedPreferencesHelper.getInstance().getString("registerkey", "").isEmpty()) 0L else securityInterval
    val interval =
      if (!SharedPreferencesHelper.getInstance().parseAppSettingModel().bidding_payment_credit_card.isEmpty()) registerInterval else 0L
    // The settings call is not awaited; fetchAndActivate runs at once, and its listener is bound
    // to this activity, so the Task API removes it when the activity stops.
    val remoteConfig = FirebaseRemoteConfig.getInstance()
    remoteConfig.setConfigSettingsAsync(
      FirebaseRemoteConfigSettings.Builder()
        .setMinimumFetchIntervalInSeconds(interval)
        .build()
    )
    remoteConfig.fetchAndActivate()
      .addOnCompleteListener(this, AppUpdateHolder(13, this, remoteConfig))
  }

  /**
   * Puts the home screen back out of ad-selection mode: clears the pager's top margin, shows
   * content and tab bar, hides the empty state and the floating card, clears the selection state
   * in UserAdsFragment and MyAdsAdapter, restores the menu icon and asks the ads list to reload
   * with no search text.
   */
  fun resetHomeLayout() {
    (viewPager.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
    mainContentLayout.visibility = View.VISIBLE
    tabBarContainer.visibility = View.VISIBLE
    emptyStateLayout.visibility = View.GONE
    ProfileFragment.toolbarTabs?.visibility = View.VISIBLE
    ProfileFragment.tabLayout?.visibility = View.VISIBLE
    UserAdsFragment.updateHeaderCount(1)
    floatingCard.visibility = View.GONE
    UserAdsFragment.emptyView.visibility = View.GONE
    UserAdsFragment.selectedAction = 0
    actionButtonLayout.isClickable = false
    actionButtonLayout.isEnabled = false
    MyAdsAdapter.selectionMode = false
    isSelectionDisabled = false
    menuIconResId = if (AppUtility.isNightMode(this)) R.drawable.back_navigation else R.drawable.ic_menu
    menuIconView.setImageResource(menuIconResId)
    broadcastMyAdsRefresh("")
  }

  /**
   * Sends "refreshMyAds" only through LocalBroadcastManager, so only receivers registered with it
   * in this process get it; resetHomeLayout sends an empty string.
   */
  fun broadcastMyAdsRefresh(searchText: String) {
    LocalBroadcastManager.getInstance(this).sendBroadcast(
      Intent("refreshMyAds").apply {
        putExtra("searchTexts", searchText)
      }
    )
  }

  /**
   * Handles only ACTION_VIEW intents that carry data; the URL is matched by substring in the order
   * below and the first branch that matches wins.
   */
  fun handleDeepLink(intent: Intent) {
    pendingUri = intent.data
    val action = intent.action
    pendingUri?.takeIf { action != null && Intent.ACTION_VIEW == action }?.let { uri ->
      val url = uri.toString().replace("/en/", "/")
      // The empty shop branch still stops the tests below, so a shop URL that also contains
      // "/purchase/" opens nothing.
      if (url.contains("shop")) {
        // Shop links need no handling here
      } else if (url.contains("/purchase/ad-limit")) {
        if (UserHelper.isRegistered()) {
          startActivity(Intent(this@QatarAuctionHomeTabActivityNew, AdsLimitPkgListActivity::class.java))
        } else {
          openRegistrationForResult(adsLimitRequestCode)
        }
      } else if (url.contains("/purchase/repost")) {
        if (UserHelper.isRegistered()) {
          startActivity(Intent(this@QatarAuctionHomeTabActivityNew, RepostPackageListActivity::class.java))
        } else {
          openRegistrationForResult(repostRequestCode)
        }
      } else if (url.contains("/purchase/feature-ads/categories")) {
        if (UserHelper.isRegistered()) {
          startActivity(Intent(this@QatarAuctionHomeTabActivityNew, PromotedAdsCategoryListActivity::class.java))
        } else {
          openRegistrationForResult(featureAdRequestCode)
        }
      } else if (url.contains("/purchase/") && url.contains("/feature-ad")) {
        if (UserHelper.isRegistered()) {
          openFeatureAdPurchase()
        } else {
          openRegistrationForResult(featureAdPurchaseRequestCode)
        }
      } else if (url.contains("bidding")) {
        // For a path ".../bidding/classic-cars-45" the slug is "classic-cars-45"; the last dash
        // splits it into name "classic cars" and id "45".
        val uri = Uri.parse(url)
        val pathSegments = uri.pathSegments
        val biddingIndex = pathSegments.indexOf("bidding")
        if (biddingIndex >= 0 && biddingIndex < pathSegments.size - 1) {
          val slug = pathSegments[biddingIndex + 1]
          val dashIndex = slug.lastIndexOf('-')
          // A slug with no dash, a leading dash only, or a trailing dash, and a path ending in
          // "bidding", all fall back to the bidding category list.
          if (dashIndex > 0 && dashIndex < slug.length - 1) {
            val categoryName = slug.substring(0, dashIndex).replace("-", " ")
            val categoryId = slug.substring(dashIndex + 1)
            val intent = Intent(this@QatarAuctionHomeTabActivityNew, BidCategoriesListActivity::class.java).apply {
              putExtra("category_id", categoryId)
              putExtra("category_name", categoryName)
            }
            startActivity(intent)
          } else {
            openBiddingCategories()
          }
        } else {
          openBiddingCategories()
        }
      } else if (url.contains("openchat")) {
        if (UserHelper.isRegistered()) {
          openChatOrIntercom()
        } else {
          val intent = Intent(this@QatarAuctionHomeTabActivityNew, RegistrationActivity::class.java)
          val options = AppUtility.makeAnimationOptions(
            this@QatarAuctionHomeTabActivityNew,
            R.anim.anim_slide_in_left,
            R.anim.anim_slide_out_left
          )
          chatLoginLauncher.launch(intent, options)
        }
      } else if (url.contains("showrooms")) {
        // Only a showroom link with a categoryId query opens anything; the id is read from the
        // original uri, not the rewritten url.
        if (url.contains("categoryId")) {
          val categoryId = uri.getQueryParameter("categoryId")
          // Categories cached under "Categories" are used when present; a missing cache or JSON
          // that fails to parse triggers a server fetch whose callback gets the category id.
          val categoriesJson = SharedPreferencesHelper.getInstance().getString("Categories", null)
          if (categoriesJson == null) {
            ServerRequests.getCategoriesForAllProjects(this@QatarAuctionHomeTabActivityNew, ResponseCallback(10, this@QatarAuctionHomeTabActivityNew, categoryId))
          } else {
            try {
              val categories = ResponseParser.parseGroupProducts(JSONObject(categoriesJson))
              // Every category whose id matches opens a screen, so a duplicated id opens it more
              // than once, and a null categoryId matches none.
              for (i in categories.indices) {
                if (("" + categories[i].catId).equals(categoryId, ignoreCase = true)) {
                  openShowroomCategory(categories[i], categories)
                }
              }
            } catch (e: JSONException) {
              ServerRequests.getCategoriesForAllProjects(this@QatarAuctionHomeTabActivityNew, ResponseCallback(10, this@QatarAuctionHomeTabActivityNew, categoryId))
            }
          }
        }
      } else if (url.contains("featureAd") || url.contains("featuredAd")) {
        openFeatureAdCategories()
      } else if (url.contains("user")) {
        // For "/user/123" the segments are ["user", "123"], so userParam is "123"; a link with one
        // segment gives an empty string and takes the non-numeric branch.
        val pathSegments = Uri.parse(url).pathSegments
        val userParam = if (pathSegments.size > 1) pathSegments[1] else ""
        if (userParam.matches(Regex("[0-9]+"))) {
          // Another user's number, or any number when not registered, opens that user's products;
          // the signed-in user's own number opens My Ads instead.
          if (!UserHelper.isRegistered() || UserHelper.getUserNumber() == null || !UserHelper.getUserNumber().equals(userParam, ignoreCase = true)) {
            val intent = Intent(App.context, UserProductsActivity::class.java).apply {
              // parseLong throws NumberFormatException for a digit string too long for a Long.
              putExtra("USER_ID", java.lang.Long.parseLong(userParam))
            }
            startActivity(intent)
          } else {
            openMyAds()
          }
        } else if (UserHelper.isRegistered()) {
          // requireNonNull throws NullPointerException when the link has no path; the endsWith
          // tests are unaffected by the "/en/" prefix since they look at the end only.
          val path = pendingUri!!.path
          Objects.requireNonNull<String>(path)
          if (path!!.endsWith("myads")) {
            openMyAds()
          } else if (pendingUri!!.path!!.endsWith("account-overview")) {
            startActivity(Intent(this@QatarAuctionHomeTabActivityNew, AccountOverviewActivity::class.java))
          } else {
            openEditProfile()
          }
        } else {
          val path = pendingUri!!.path
          Objects.requireNonNull<String>(path)
          if (path!!.endsWith("myads")) {
            openRegistrationForResult(myAdsRequestCode)
          } else if (pendingUri!!.path!!.endsWith("account-overview")) {
            openRegistrationForResult(accountOverviewRequestCode)
          } else {
            openRegistrationForResult(generalRequestCode)
          }
        }
      }
      // Clears the extras, action, data and flags of the intent getIntent() returns; in
      // onNewIntent that is still the launch intent, because setIntent is not called.
      if (getIntent() != null) {
        getIntent().replaceExtras(Bundle())
        getIntent().setAction("")
        getIntent().setData(null)
        getIntent().setFlags(0)
      }
    }
  }

  /**
   * Each shortcut action is compared case-insensitively against its string resource; the checks
   * are independent ifs, so a matching action runs its branch and the rest compare false.
   */
  fun handleShortcutAction(intent: Intent?) {
    if (intent != null) {
      isShortCutLaunch = intent.getBooleanExtra("isShortCut", false)
      val flag = "" + isShortCutLaunch
      if (!AppConfig.loggingDisabled) {
        Log.d("isShortCutFlag", flag)
      }
      val shortcutAction = intent.getAction()
      if (shortcutAction != null) {
        if (shortcutAction.equals(getString(R.string.shortcut_action_postad), ignoreCase = true)) {
          if (!UserHelper.isRegistered()) {
            val loginIntent = Intent(this, RegistrationActivity::class.java)
            val options = AppUtility.makeAnimationOptions(
              this,
              R.anim.anim_slide_in_left,
              R.anim.anim_slide_out_left
            )
            shortcutLoginLauncher.launch(loginIntent, options)
          } else {
            openAddAdvertise()
          }
        }
        if (shortcutAction.equals(getString(R.string.shortcut_action_myads), ignoreCase = true)) {
          if (!UserHelper.isRegistered()) {
            openRegistrationForResult(myAdsRequestCode)
          } else {
            openMyAds()
          }
        }
        if (shortcutAction.equals(getString(R.string.shortcut_action_bidding), ignoreCase = true)) {
          openBiddingCategories()
        }
        if (shortcutAction.equals(getString(R.string.shortcut_action_classifieds), ignoreCase = true)) {
          // Clicking the tab button runs the tab's own listener instead of paging directly.
          primaryTabButton.performClick()
        }
      }
    }
  }

  /**
   * Does nothing until onCreate has found both overlay views.
   */
  fun hideOverlay() {
    if (overlayView != null && overlayContainer != null) {
      overlayView!!.visibility = View.GONE
      overlayContainer!!.visibility = View.GONE
    }
  }

  /**
   * Reads the stored "mzadConfigValues" JSON and builds a holder with an update manager and a
   * listener that reports to TabResultCallback; with an empty value the notifier is skipped but
   * the holder is still stored, so onStop can unregister.
   */
  fun setUpAppUpdateCheck() {
    val configValues = SharedPreferencesHelper.getInstance().getString("mzadConfigValues", "")
    val resultCallback = TabResultCallback(this, 5)
    val holder = AppUpdateHolder(14, false)
    holder.updateListener = AppUpdateListener(resultCallback, holder)
    holder.appUpdateManager = AppUpdateManagerFactory.create(this)
    if (configValues.length != 0) {
      try {
        // The version code and the parsed Gson value are discarded; a missing package or malformed
        // JSON throws here, is printed, and the notifier is then not created.
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          com.google.android.material.bottomappbar.a_2.h(packageInfo)
        } else {
          packageInfo.versionCode
        }
        val token: TypeToken<Any> = ObjectTypeToken()
        Gson().fromJson<Any>(configValues, token.type)
        // The notifier compares the installed version with the stored ones and starts the
        // immediate or flexible update; a finished download reaches the holder's listener.
        AppUpdateNotifier(this, configValues, holder.updateListener as AppUpdateListener)
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
    appUpdateHolder = holder
  }

  /**
   * The dialog cannot be cancelled by back or outside taps; its layout must contain the
   * please_wait text view that showLoadingDialog fills.
   */
  fun createLoadingDialog() {
    val view = LayoutInflater.from(this).inflate(R.layout.item_home_loading, null)
    loadingDialog = Dialog(this, R.style.LoadingDialogStyle).apply {
      requestWindowFeature(Window.FEATURE_NO_TITLE)
      setCancelable(false)
      setContentView(view)
      androidx.appcompat.widget.b_2.x(window, 0)
    }
  }

  /**
   * Writes the app1 drawable as a quality-100 JPEG into the app's external files directory once,
   * under the name createMediaFile returns, and keeps the absolute path.
   */
  fun cacheShareImage() {
    if (cachedImagePath == null) {
      val bitmap = BitmapFactory.decodeResource(resources, R.drawable.app1)
      val mediaFile = createMediaFile(App.context, "app.jpg", "image/jpeg")
      val relativePath = mediaFile.name
      val isEnabled = AppUtility.isEnabled
      val file = File(App.context.getExternalFilesDir(null), relativePath)
      // An existing file is reused as it is, without being decoded or compressed again.
      if (!file.exists()) {
        val filePath = file.toString()
        AppUtility.logDebug("path", filePath)
        try {
          val fos = FileOutputStream(file)
          bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
          fos.flush()
          fos.close()
        } catch (e: IOException) {
          e.printStackTrace()
        }
      }
      // Set after a failed write too, so later calls do not retry.
      cachedImagePath = file.absolutePath
    }
  }

  /**
   * Collects the ids of the ads marked selectedAd in the user-ads adapter, in list order, and
   * sends them with the chosen action to modifyAdsAction.
   */
  fun submitSelectedAds() {
    // UserAdsFragment.adapter must already exist; the !! throws otherwise, and the cast assumes
    // every item is a Product.
    val adList = UserAdsFragment.adapter!!.items as List<Product>
    val selectedAdIds = ArrayList<Int>()
    for (i in adList.indices) {
      if (adList[i].selectedAd) {
        selectedAdIds.add(adList[i].id)
      }
    }
    val adArray = JSONArray()
    // For items with ids 5, 7, 9 where 5 and 9 are selected the array is [5,9]; with
    // isSelectionDisabled set it stays [] and the flag goes with the request.
    if (!isSelectionDisabled) {
      try {
        for (i in selectedAdIds.indices) {
          adArray.put(selectedAdIds[i])
        }
      } catch (_: Exception) {
      }
    }
    val arrayJson = "JSON_ARRAY -->$adArray"
    if (!AppConfig.loggingDisabled) {
      Log.d("J_ARRAY", arrayJson)
    }
    ServerRequests.modifyAdsAction(
      this,
      UserAdsFragment.selectedAction,
      adRenewAction,
      isSelectionDisabled,
      adArray,
      JsonResponseHandler(this, 29)
    )
  }

  fun openBiddingCategories() {
    // The Handler belongs to the calling thread's looper, and AuctionHomeTabRunnable with argument
    // 1 runs after 1000 ms, so navigation lags the call by a second.
    Handler().postDelayed(AuctionHomeTabRunnable(this, 1), 1000)
  }

  fun openEditProfile() {
    val intent = Intent(this, EditProfileActivity::class.java)
    // Passes the stored user as the "USER" extra to the edit screen.
    intent.putExtra("USER", UserHelper.getStoredUser())
    startActivity(intent)
  }

  fun openFeatureAdCategories() {
    if (UserHelper.isRegistered()) {
      val intent = Intent(this, PromotedAdsCategoryListActivity::class.java)
      featureAdResultLauncher.launch(intent)
    } else {
      // The literal 105 is matched in onActivityResult without a result-code check and calls this
      // method again, which reopens registration while the user is still not registered.
      openRegistrationForResult(105)
    }
  }

  fun openMyAds() {
    // Same one-second delayed post as openBiddingCategories, with argument 2.
    Handler().postDelayed(AuctionHomeTabRunnable(this, 2), 1000)
  }

  /**
   * Takes the category id from the first "/purchase/<digits>/" in pendingUri's path;
   * "/purchase/42/feature-ad" gives CATEGORY_ID 42.
   */
  fun openFeatureAdPurchase() {
    // The catch-all also covers a null pendingUri, a URI with illegal characters, and digits too
    // large for toInt; each only prints a stack trace.
    try {
      val url = pendingUri!!.toString()
      val uri = URI(url)
      val path = uri.path
      val regex = "/purchase/(\\d+)/"
      val pattern = Pattern.compile(regex)
      val matcher = pattern.matcher(path)
      if (matcher.find()) {
        val id = matcher.group(1)
        if (id != null) {
          val intent = Intent(this, PromotedPackagePurchaseActivity::class.java).apply {
            putExtra("CATEGORY_ID", id.toInt())
          }
          startActivity(intent)
        }
      } else {
        println("No match found.")
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * The request code travels as an extra, and the result returns through
   * registrationResultLauncher.
   */
  fun openRegistrationForResult(requestCode: Int) {
    val intent = Intent(this, RegistrationActivity::class.java)
    intent.putExtra("attr_login_request_code", requestCode)
    val options = AppUtility.makeAnimationOptions(this, R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
    registrationResultLauncher.launch(intent, options)
  }

  /**
   * Marks one of three dot indicators active; an index outside 0 to 2 leaves all three as they
   * were.
   */
  fun selectTabIcon(index: Int) {
    if (index == 0) {
      tabIconFirst.setImageResource(R.drawable.nav_dot_active)
      tabIconSecond.setImageResource(R.drawable.nav_dot_inactive)
      tabIconThird.setImageResource(R.drawable.nav_dot_inactive)
    } else if (index == 1) {
      tabIconFirst.setImageResource(R.drawable.nav_dot_inactive)
      tabIconSecond.setImageResource(R.drawable.nav_dot_active)
      tabIconThird.setImageResource(R.drawable.nav_dot_inactive)
    } else if (index == 2) {
      tabIconFirst.setImageResource(R.drawable.nav_dot_inactive)
      tabIconSecond.setImageResource(R.drawable.nav_dot_inactive)
      tabIconThird.setImageResource(R.drawable.nav_dot_active)
    }
  }

  fun showLoadingDialog() {
    if (loadingDialog == null) {
      createLoadingDialog()
    }
    // The text is translated again on each show, so a language change is shown the next time.
    val translated = AppUtility.translate(this, getString(R.string.please_wait))
    loadingDialog!!.findViewById<MaterialTextView>(R.id.please_wait).text = translated
    loadingDialog!!.show()
  }

  /**
   * The translated filter_to_get_result message shows only the search card; any other message
   * shows the cart container and the subtitle with that text.
   */
  fun updateEmptyState(message: String) {
    if (message == AppUtility.translate(this, getString(R.string.filter_to_get_result))) {
      searchCard.visibility = View.VISIBLE
      cartContainer.visibility = View.GONE
      subtitleView.visibility = View.GONE
      return
    }
    cartContainer.visibility = View.VISIBLE
    searchCard.visibility = View.GONE
    subtitleView.visibility = View.VISIBLE
    subtitleView.text = message
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Unlocks isBtnClickedEnable first, so any returning result re-enables the guarded buttons.
    isBtnClickedEnable = true
    // A cancel defers a switch to the first tab
    // until onResumeFragments.
    if (requestCode == 591) {
      if (resultCode == RESULT_OK) {
        // Page index 3 is the user-ads page in the adapter order; there the result sends a global
        // "updateChatList" broadcast with sendBroadcast.
        if (viewPager.currentItem == 3) {
          sendBroadcast(Intent("updateChatList"))
        }
        pendingTabSwitch = false
        return
      } else if (resultCode == RESULT_CANCELED) {
        pendingTabSwitch = true
        return
      }
    } else {
      if (resultCode == RESULT_OK) {
        if (requestCode == MoreFragment.REQUEST_SUPORT_CHAT) {
          openChatOrIntercom()
          return
        }
      }
      // Request 104 opens MyProductsActivity whatever the result code.
      if (requestCode == 104) {
        startActivity(Intent(this, MyProductsActivity::class.java))
        return
      }
      // On any page but the first, 787 matches neither branch and is not forwarded.
      if (requestCode == 787) {
        if (viewPager.currentItem == 0) {
          val intent = Intent("refreshHomePageLots")
          if (data != null) {
            // data.extras!! throws when the returned intent carries no extras.
            intent.putExtras(data.extras!!)
          }
          intent.putExtra("biddingRefreshRate", false)
          LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
          return
        }
      } else {
        if (requestCode == 105) {
          openFeatureAdCategories()
        } else if (requestCode == adsLimitRequestCode && resultCode == RESULT_OK) {
          startActivity(Intent(this, AdsLimitPkgListActivity::class.java))
        } else if (requestCode == repostRequestCode && resultCode == RESULT_OK) {
          startActivity(Intent(this, RepostPackageListActivity::class.java))
        } else if (requestCode == featureAdRequestCode && resultCode == RESULT_OK) {
          startActivity(Intent(this, PromotedAdsCategoryListActivity::class.java))
        } else if (requestCode == featureAdPurchaseRequestCode && resultCode == RESULT_OK) {
          openFeatureAdPurchase()
        } else if (requestCode == myAdsRequestCode && resultCode == RESULT_OK) {
          openMyAds()
        } else if (requestCode == accountOverviewRequestCode && resultCode == RESULT_OK) {
          startActivity(Intent(this, AccountOverviewActivity::class.java))
        } else if (requestCode == generalRequestCode && resultCode == RESULT_OK) {
          openEditProfile()
        } else {
          // Results no branch claims go to the fragment at the current page index.
          val fragments = pagerAdapter?.fragmentList as ArrayList<Any>?
          if (fragments != null && viewPager != null && fragments.size > 0) {
            (fragments[viewPager.currentItem] as Fragment)
              .onActivityResult(requestCode, resultCode, data)
          }
        }
      }
    }
  }

  /**
   * The order matters: the layout is set before any findViewById, the companion views are assigned
   * before their static helpers can run, routing happens after the views exist, and the loading
   * dialog is created before onResume dismisses it.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    enableEdgeToEdge()
    AppUtility.setActivityTheme(this)
    setContentView(R.layout.auction_home_tab_layout)
    val statusBarColor = if (AppUtility.isNightMode(this)) {
      R.color.night_mode_color
    } else {
      com.dravemex.dravemex.R.color.material_dynamic_neutral_variant90
    }
    // The status bar colour picked above is handed with the activity to the insets listener on the
    // parent layout.
    ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.parentLayout), androidx.media3.common.m(this, statusBarColor, 4))
    App.isEnabled = true
    MyAdsAdapter.selectionMode = false
    enableInAppMessaging(false)
    // The app-wide context now points at this activity.
    App.context = this
    // The shop's filter attributes, fetched once a day per language, as the older home fetches them.
    val shopLanguage = com.eltavik.ecomm.other.ECommLocaleHelperShopping.getLanguage(this)
    // An English locale keeps the "yyyy-MM-dd" digits in ASCII, so the stored date compares equal
    // whatever the device language.
    val today = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH).format(java.util.Date())
    // The key per language is "FILTER_FETCH_DATE_AR" or "FILTER_FETCH_DATE_EN"; the service starts
    // only when that stored date is not today, and other languages never start it.
    if ((shopLanguage == "ar" || shopLanguage == "en") && !com.eltavik.ecomm.other.ECommSharedPreferencesHelper.getInstance(this)
        .getString("FILTER_FETCH_DATE_" + shopLanguage.uppercase(), "").equals(today, true)) {
      startService(Intent(this, com.dravemex.utils.InitFilterDataService::class.java))
    }
    if (UserHelper.isRegistered()) {
      // The flag lets a full WebEngage user update run only until it is stored as true.
      if (!SharedPreferencesHelper.getInstance().getBoolean("webEngageUpdate30Apr2025", false)) {
        AppUtility.updateWebEngageUser(true)
      }
      // The phone number is the stored country code and number joined with no separator.
      WebEngage.get().user().setPhoneNumber(UserHelper.getUserCountryCode() + UserHelper.getUserNumber())
      WebEngage.get().user().setAttribute("userId", UserHelper.getUserId())
    }
    // The floating card is found first because it is shown right away and the static
    // setFloatingCardVisibility depends on it.
    floatingCard = findViewById(R.id.floatingCard)
    menuIcon.visibility = View.VISIBLE
    floatingCard.visibility = View.VISIBLE
    updateEmptyState(AppUtility.translate(this, getString(R.string.title_activity_sales)))
    findViewById<View>(R.id.floatingContainer).visibility = View.GONE
    toolbar.visibility = View.VISIBLE
    cartContainer.visibility = View.VISIBLE
    emptyStateLayout = findViewById<RelativeLayout>(R.id.contentLayoutDefault)
    headerTitleView = findViewById<CustomTextView>(R.id.headerTitleView)
    AppUtility.setUnderlinedText(this, getString(R.string.here), headerTitleView)
    menuIconView = findViewById<ImageView>(R.id.menuIcon)
    filterPanel = findViewById<LinearLayout>(R.id.filterPanel)
    actionButtonLayout = findViewById<LinearLayout>(R.id.actionButtonLayout)
    viewPager = findViewById<ViewPager2>(R.id.viewPagerFragments)
    tabBarContainer = findViewById<LinearLayout>(R.id.tabBarContainer)
    // This order fixes the page indices that onActivityResult and the tab listeners rely on.
    pagerAdapter = TabFragmentAdapter(supportFragmentManager, lifecycle).apply {
      (fragmentList as ArrayList<Any>).add(ClassifiedsFragment())
      (fragmentList as ArrayList<Any>).add(BiddingMainHomeFragment())
      (fragmentList as ArrayList<Any>).add(ChatListFragment())
      (fragmentList as ArrayList<Any>).add(UserAdsFragment().apply { arguments = Bundle() }) // loads its list itself (it loads only with arguments)
      (fragmentList as ArrayList<Any>).add(AccountFragment())
    }
    viewPager.apply {
      orientation = ViewPager2.ORIENTATION_HORIZONTAL
      adapter = pagerAdapter
      // Swiping is off, so pages change only through setCurrentItem calls from the tab listeners.
      isUserInputEnabled = false
    }
    menuIconResId = if (AppUtility.isNightMode(this)) R.drawable.back_navigation else R.drawable.ic_menu
    menuIconView.setImageResource(menuIconResId)
    tabBarContainer.setOnClickListener(HomeTabClickListener(this, 0))
    headerTitleView.setOnClickListener(HomeTabClickListener(this, 1))
    // The action button stays disabled until setActionButtonEnabled(true) is called.
    actionButtonLayout.apply {
      isClickable = false
      isEnabled = false
    }
    actionButtonLayout.setOnClickListener(HomeTabClickListener(this, 2))
    viewPager.registerOnPageChangeCallback(HomeTabPageChangeCallback(this))
    floatingCard.setOnClickListener(HomeTabClickListener(this, 3))
    filterIcon.setOnClickListener(HomeTabClickListener(this, 4))
    searchInput.setOnEditorActionListener(
      EditorActionDispatcher(this, 2)
    )
    searchInput.addTextChangedListener(SwitchingTextWatcher(this, 24))
    navIconOne = findViewById<AppCompatImageView>(R.id.iv_one)
    navIconTwo = findViewById<AppCompatImageView>(R.id.iv_two)
    navIconThree = findViewById<AppCompatImageView>(R.id.iv_three)
    navIconFour = findViewById<AppCompatImageView>(R.id.iv_four)
    mainContentLayout = findViewById<LinearLayoutCompat>(R.id.contentLayoutLayoutNew)
    primaryTabButton = findViewById<LinearLayoutCompat>(R.id.tv_ecommerce)
    secondaryTabButton = findViewById<LinearLayoutCompat>(R.id.tv_chat)
    thirdTabButton = findViewById<LinearLayoutCompat>(R.id.tv_myads)
    fourthTabButton = findViewById<LinearLayoutCompat>(R.id.tv_notifications)
    fifthTabButton = findViewById<LinearLayoutCompat>(R.id.tv_account)
    bidCountView = findViewById<CustomTextView>(R.id.btn_Pay_bid)
    adCountView = findViewById<CustomTextView>(R.id.ad_center_ads_view)
    chatCountView = findViewById<CustomTextView>(R.id.chat_view)
    notificationCountView = findViewById<CustomTextView>(R.id.notification_view)
    myAdsCountView = findViewById<CustomTextView>(R.id.myads_view)
    primaryTabButton.setOnClickListener(
      ActionClickListener(this, 3)
    )
    secondaryTabButton.setOnClickListener(
      ActionClickListener(this, 4)
    )
    thirdTabButton.setOnClickListener(ActionClickListener(5))
    fourthTabButton.setOnClickListener(HomeTabClickListener(this, 8))
    fifthTabButton.setOnClickListener(ActionClickListener(this, 6))
    // The tooltip is shown on the fifth tab only while IS_OPEN_TOOLTIP is false; posting to the
    // view runs it after the view is attached.
    val tooltipView: View? = if (SharedPreferencesHelper.getInstance().getBoolean(
        "IS_OPEN_TOOLTIP",
        false
      )
    ) {
      null
    } else {
      fifthTabButton
    }
    if (tooltipView != null) {
      tooltipView.post(com.facebook.ScreenJobRunnable(23, this, tooltipView))
    }
    val settingsResponseHandler = SettingsResponseHandler(0)
    // Settings are requested only with a network; without one a toast shows and nothing is
    // fetched.
    if (AppUtility.isNetworkAvailable()) {
      try {
        ApiClient.getWithTokenRefresh(this, "/get-settings", ArrayList<Any>(), settingsResponseHandler)
      } catch (e: Exception) {
        e.printStackTrace()
      }
    } else {
      AppUtility.showNoInternetToast()
    }
    // Shortcut routing runs before the overlay views are found, so hideOverlay has no effect
    // during it.
    handleShortcutAction(intent)
    overlayView = findViewById<View>(R.id.dimBackgroundView)
    val bubbleIcon = findViewById<ImageView>(R.id.chatBubbleIcon)
    val closeIcon = findViewById<ShapeableImageView>(R.id.closeChatIcon)
    overlayContainer = findViewById<LinearLayout>(R.id.floatingContainer)
    overlayView!!.visibility = View.GONE
    // This is the same floatingContainer set to GONE above; its final state is INVISIBLE, so it
    // keeps its layout space.
    overlayContainer!!.visibility = View.INVISIBLE
    // A "msg_dialog" extra opens InfoWarningActivity with the translated update title and the
    // message from the launch intent.
    if (intent.hasExtra("msg_dialog")) {
      val dialogIntent = Intent(this, InfoWarningActivity::class.java).apply {
        putExtra("title_dialog", AppUtility.translate(this@QatarAuctionHomeTabActivityNew, getString(R.string.update_app_dialog)))
        putExtra("msg_dialog", getIntent().getStringExtra("msg_dialog"))
      }
      startActivity(dialogIntent)
    }
    // The pushed URI is routed by precedence: userId first, then a category or attribute id, then
    // a product id, then a "featureAd" substring.
    if (intent.hasExtra("Uri")) {
      val routeUri = Uri.parse(intent.getStringExtra("Uri"))
      val userIdParam = routeUri.getQueryParameter("userId")
      var categoryParam = routeUri.getQueryParameter("category_id")
      var productId = routeUri.getQueryParameter("productId")
      // "productid" in lower case is read only when "productId" is missing or empty.
      if (TextUtils.isEmpty(productId)) productId = routeUri.getQueryParameter("productid")
      val tabIdParam = routeUri.getQueryParameter("tab_id")
      val subcategoryParam = routeUri.getQueryParameter("subcategory_id")
      val simpleViewParam = routeUri.getQueryParameter("isSimpleView")
      // "categoryId" replaces "category_id" whenever it is present; the category name and
      // attribute title are read and discarded.
      if (routeUri.getQueryParameterNames().contains("categoryId")) categoryParam = routeUri.getQueryParameter("categoryId")
      if (routeUri.getQueryParameterNames().contains("categoryName")) routeUri.getQueryParameter("categoryName")
      val attributeId = if (routeUri.getQueryParameterNames().contains("attributeId")) routeUri.getQueryParameter("attributeId") else ""
      if (routeUri.getQueryParameterNames().contains("attributeTitle")) routeUri.getQueryParameter("attributeTitle")
      // A non-numeric isSimpleView throws NumberFormatException, which nothing here catches.
      val simpleViewFlag = if (!TextUtils.isEmpty(simpleViewParam)) simpleViewParam!!.toInt() else 0
      if (!TextUtils.isEmpty(userIdParam)) {
        if (!UserHelper.isRegistered() || UserHelper.getUserNumber() == null || !UserHelper.getUserNumber().equals(userIdParam, ignoreCase = true)) {
          val userIntent = Intent(App.context, UserProductsActivity::class.java).apply {
            putExtra("USER_ID", java.lang.Long.parseLong(userIdParam))
          }
          startActivity(userIntent)
        } else {
          openMyAds()
        }
      } else if (!TextUtils.isEmpty(categoryParam) || !TextUtils.isEmpty(attributeId)) {
        // A URI containing "ecategory", or one with only an attribute id, matches this branch and
        // opens nothing.
        if (!routeUri.toString().contains("ecategory") && !TextUtils.isEmpty(categoryParam)) {
          val bundle = Bundle().apply {
            putString("productId", productId)
            putString("categoryId", categoryParam)
            putString("tabId", tabIdParam)
            putString("subcategoryId", subcategoryParam)
          }
          PushMessageHandler.getInstance().openFromBundle(bundle, this)
        }
      } else if (!TextUtils.isEmpty(productId)) {
        // For "...lots...?productId=77" the bid details screen gets "77"; without "lots" and with
        // isSimpleView=1 the simple details screen gets PRODUCT_ID 77.
        if (!routeUri.toString().contains("eproducts")) {
          if (routeUri.toString().contains("lots")) {
            val bidIntent = Intent(App.context, BidDetailsActivity::class.java).apply {
              putExtra("bidId", "" + productId)
            }
            startActivity(bidIntent)
          } else {
            val detailIntent: Intent = if (simpleViewFlag == 0) {
              Intent(this, ProductDetailsActivity::class.java)
            } else {
              Intent(this, ProductDetailsInSimple::class.java)
            }
            detailIntent.putExtra("PRODUCT_ID", productId!!.toInt())
            detailIntent.putExtra("PRODUCT_ISAD", "1")
            AppUtility.startActivityWithAd(this, detailIntent, 0, false)
          }
        }
      } else if (routeUri.toString().contains("featureAd")) {
        openFeatureAdCategories()
      }
    }
    // Runs after the "Uri" extra routing, so one intent can open screens from both.
    handleDeepLink(intent)
    UserHelper.getStoredUser().userProductsLanguage
    fetchRemoteConfig()
    try {
      // Any exception from the rating prompt is printed and startup goes on.
      RatingPrompt.start(
        supportFragmentManager,
        this,
        AppUtility.translate(this, getString(R.string.app_rating_title)),
        AppUtility.translate(this, getString(R.string.app_rating_message)),
        AppUtility.translate(this, getString(R.string.app_rating_like)),
        AppUtility.translate(this, getString(R.string.app_rating_later))
      )
    } catch (e: Exception) {
      e.printStackTrace()
    }
    createLoadingDialog()
    MultiDispatcher.getInstance(this).fetchNotifications(1, 1, "REQUEST_REFRESH_NOTIFICIATION_COUNT")
    initNotificationData()
    // The "notifications" receiver, listener, comes from the base class; all four registrations
    // are undone in onDestroy.
    LocalBroadcastManager.getInstance(this).registerReceiver(homeTabReceiver, IntentFilter("home_tab"))
    LocalBroadcastManager.getInstance(this).registerReceiver(
      listener,
      IntentFilter("notifications")
    )
    LocalBroadcastManager.getInstance(this).registerReceiver(chatCountReceiver, IntentFilter("CHAT_COUNT"))
    LocalBroadcastManager.getInstance(this).registerReceiver(myAdsPageReceiver, IntentFilter("MY_ADS_PAGE"))
    SecureStorage.getInstance(this)
    // A new token is generated and stored under "mrgstr" on each create, only when the secure
    // preferences exist.
    if (SecureStorage.prefs != null) {
      try {
        val token = SecureStorage.generateToken()
        SecureStorage.prefs.edit().putString("mrgstr", token).apply()
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
    // On Android 13 and later a missing notification permission opens the custom explanation
    // dialog; a granted one records push opt-in; older versions do neither.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
        val permissionCallback = BooleanCallback(this, 1)
        val isEnabled = AppUtility.isEnabled
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_notification_permission, null, false)
        // Each required view found moves missingId to the next one, so the exception names the
        // first view the layout lacks; it is not caught and ends onCreate.
        run showDialog@{
          // Tracks the first required view that could not be found in the layout
          var missingId = R.id.rl_permission_header
          if (ViewBindings.findChildViewById<RelativeLayout>(dialogView, R.id.rl_permission_header) != null) {
            missingId = R.id.tv_permission_title
            if (ViewBindings.findChildViewById<CustomTextView>(dialogView, R.id.tv_permission_title) != null) {
              missingId = R.id.tv_dismiss
              val dismissButton = ViewBindings.findChildViewById<CustomTextView>(dialogView, R.id.tv_dismiss)
              if (dismissButton != null) {
                missingId = R.id.tv_permission_message
                val messageView = ViewBindings.findChildViewById<CustomTextView>(dialogView, R.id.tv_permission_message)
                if (messageView != null) {
                  missingId = R.id.tv_confirm
                  val confirmButton = ViewBindings.findChildViewById<CustomTextView>(dialogView, R.id.tv_confirm)
                  if (confirmButton != null) {
                    // The cast throws ClassCastException if the layout's root is not a
                    // LinearLayout.
                    dialog.setContentView(dialogView as LinearLayout)
                    val window = dialog.window
                    if (window != null) {
                      window.setBackgroundDrawableResource(android.R.color.transparent)
                    }
                    messageView.text = AppUtility.translate(this, getString(R.string.notification_permission_message))
                    // Confirm passes 0 and dismiss passes 1, each with the dialog and the same
                    // permission callback.
                    confirmButton.setOnClickListener(BooleanClickListener(dialog, permissionCallback, 0))
                    dismissButton.setOnClickListener(BooleanClickListener(dialog, permissionCallback, 1))
                    dialog.show()
                    return@showDialog
                  }
                }
              }
            }
          }
          val resourceName = dialogView.resources.getResourceName(missingId)
          throw NullPointerException("Missing required view with ID: $resourceName")
        }
      } else {
        WebEngage.get().user().setDevicePushOptIn(true)
      }
    }
    // The back-press callback is added last, so it is the last one registered here.
    onBackPressedDispatcher.addCallback(BackPressHandler(this, 21))
  }

  public override fun onDestroy() {
    try {
      // Closing the rating analyzer may fail; the failure is ignored so the receivers below are
      // still unregistered.
      RatingPrompt.analyzer.close()
    } catch (_: Exception) {
    }
    LocalBroadcastManager.getInstance(this).unregisterReceiver(homeTabReceiver)
    LocalBroadcastManager.getInstance(this).unregisterReceiver(listener)
    LocalBroadcastManager.getInstance(this).unregisterReceiver(chatCountReceiver)
    LocalBroadcastManager.getInstance(this).unregisterReceiver(myAdsPageReceiver)
    super.onDestroy()
  }

  public override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // Link routing runs before shortcut routing, both on the new intent.
    handleDeepLink(intent)
    handleShortcutAction(intent)
  }

  public override fun onPause() {
    super.onPause()
    // Closes the navigation drawer on pause when it is open, so it is shut when the user comes
    // back.
    if (drawerLayout != null && drawerLayout.isDrawerOpen(8388611)) {
      drawerLayout.closeDrawer(8388611)
    }
    val context = App.context
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // The storage request only shows a toast when some permission was refused; every other request
    // code goes to the fragment on the current page.
    if (requestCode == AppUtility.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
      if (AppUtility.allPermissionsGranted(grantResults)) return
      Toast.makeText(this, AppUtility.translate(this, getString(R.string.permissions_not_granted)), Toast.LENGTH_SHORT).show()
      return
    }
    val fragments = pagerAdapter?.fragmentList as ArrayList<Any>?
    if (fragments != null && viewPager != null && fragments.size > 0) {
      val fragment = fragments[viewPager.currentItem] as Fragment
      fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
  }

  public override fun onResume() {
    // Dismissed before super.onResume; the !! relies on onCreate having created the dialog.
    loadingDialog!!.dismiss()
    super.onResume()
    // BackgroundTask(23) is queued on the main looper and runs after this callback returns.
    Handler().post(BackgroundTask(23))
  }

  override fun onResumeFragments() {
    super.onResumeFragments()
    if (pendingTabSwitch) {
      pendingTabSwitch = false
      // Deferred to here, after the fragments have resumed, so the tab click's page change runs
      // with the fragments active.
      primaryTabButton.performClick()
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // Entries already in the bundle are dropped before the superclass saves its state, and an
    // IllegalStateException from that save is ignored.
    outState.clear()
    try {
      super.onSaveInstanceState(outState)
    } catch (_: IllegalStateException) {
    }
  }

  public override fun onStop() {
    super.onStop()
    if (appUpdateHolder != null) {
      // Unregisters the update listener, so it gets no install-state events while the activity is
      // stopped.
      val updateManager = appUpdateHolder!!.appUpdateManager as AppUpdateManager?
      val updateListener = appUpdateHolder!!.updateListener
      if (updateManager != null) {
        updateManager.unregisterListener(updateListener as AppUpdateListener)
      }
    }
  }
}
