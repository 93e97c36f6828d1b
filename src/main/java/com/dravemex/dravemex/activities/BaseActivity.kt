/*
 * A shared base that the app's screens extend. It keeps the attached locale when a night-mode
 * override is applied, holds the notification badge views and refreshes their count on resume. It
 * also blocks a second register screen from opening until this screen resumes. It offers helpers
 * for subclasses: logout, which clears the server session, the local database, the stored user,
 * the broadcast counters and the tracking sessions; loading motor and model data from a preference
 * cache or the network; building a search filter; reading a stored plan flag; and finding a
 * category's position. Subclasses call initNotificationData after setContentView, so the badge
 * views exist when onResume uses them.
 */
package com.dravemex.dravemex.activities

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.room.util.performBlocking
import app.callback.ResponseCallback
import com.weldania.ChatSDK
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.beldetro.pro.uikit.UserHelper
import com.google.gson.Gson
import com.huawei.hms.maps.MapsInitializer
import com.dravemex.models.Category
import com.dravemex.models.MzadPlanCategory
import com.dravemex.models.SharedData
import com.dravemex.models.SortByFilterItem
import com.dravemex.models.callback.DataLoadFromPrefAPI
import com.dravemex.dravemex.App
import com.dravemex.dravemex.R
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import com.dravemex.utils.UiTask
import com.webengage.sdk.android.WebEngage
import app.database.MzadDatabaseProvider
import app.filter.SwitchFunction
import io.intercom.android.sdk.Intercom
import app.media.AppConfig
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

open class BaseActivity : AppCompatActivity() {

    /**
     * Set by initNotificationData. They stay null on screens that never call it, and onResume then
     * skips the badge update.
     */
    @JvmField var notificationCountText: TextView? = null
    @JvmField var notificationLayout: FrameLayout? = null

    /**
     * Cleared by openRegisterScreen and set again in every onResume, so repeated taps start only
     * one register screen.
     */
    @JvmField var isBtnClickedEnable = true
    /**
     * Compared in onResume with the current night setting. A difference means the theme must be
     * applied again.
     */
    @JvmField var currentMode = AppUtility.isNightMode(this)

    /**
     * Copies the base context's whole configuration, including the locale set in
     * attachBaseContext, into the override and keeps only the override's uiMode. A night-mode
     * override therefore no longer resets the language.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        if (overrideConfiguration != null) {
            val uiMode = overrideConfiguration.uiMode
            overrideConfiguration.setTo(baseContext.resources.configuration)
            overrideConfiguration.uiMode = uiMode
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MapsInitializer.setApiKey("YOUR_HUAWEI_MAPS_API_KEY")
    }

    private var previousExceptionHandler: Thread.UncaughtExceptionHandler? = null
    private var installedExceptionHandler: Thread.UncaughtExceptionHandler? = null

    /**
     * Makes the handler the default for every thread in the process while this screen lives;
     * onDestroy puts the previous one back if this one is still installed.
     */
    fun installExceptionHandler(handler: Thread.UncaughtExceptionHandler) {
        // The previous handler must be captured before the new one replaces it, so onDestroy can
        // put it back.
        previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        installedExceptionHandler = handler
        Thread.setDefaultUncaughtExceptionHandler(handler)
    }

    override fun onDestroy() {
        // Restores the previous handler only while this screen's handler is still the default. A
        // handler installed later by other code is left in place.
        if (installedExceptionHandler != null && Thread.getDefaultUncaughtExceptionHandler() === installedExceptionHandler) {
            Thread.setDefaultUncaughtExceptionHandler(previousExceptionHandler)
        }
        super.onDestroy()
    }

    /**
     * Reads the stored flag and returns true when no value has been saved.
     */
    open fun isGMSAvailable(): Boolean {
        return SharedPreferencesHelper.getInstance().getBoolean(
            "isGMSAvailable",
            true
        )
    }

    open fun initNotificationData() {
        notificationCountText = findViewById(R.id.notificationCountText)
        notificationLayout = findViewById(R.id.notificationLayout)
        // The !! makes a layout without the notification layout fail here, at setup, rather than
        // later.
        notificationLayout!!.setOnClickListener(ClickDispatcher(this, 1))
    }

    override fun onResume() {
        super.onResume()
        isBtnClickedEnable = true

        // A local copy lets the null check hold for the task, which runs later on the UI thread.
        val countText = notificationCountText
        if (countText != null) {
            // The count is kept as a string and defaults to "0" when nothing is stored.
            val notificationCount =
                SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0")
            runOnUiThread(UiTask(3, notificationCount, countText))
        }

        // Applies the theme again only when the night setting changed since this screen was
        // created.
        if (currentMode != LocaleHelper.isAutomaticNight()) {
            AppUtility.setAppThemeFromBase(this@BaseActivity)
        }
    }

    

    /**
     * The register screen's result comes back under requestCode.
     */
    open fun openRegisterScreen(requestCode: Int) {
        if (isBtnClickedEnable) {
            // Cleared before starting the activity, so a second tap before onResume does nothing.
            isBtnClickedEnable = false
            val intent = Intent(this@BaseActivity, RegistrationActivity::class.java)
            startActivityForResult(intent, requestCode)
        }
    }

    open fun updateNotificationCount(text: String?) {
        runOnUiThread(com.facebook.ScreenJobRunnable(15, this, text))
    }

    /**
     * Sends a local broadcast asking listeners to refresh the home page lots, with the refresh
     * flag set to true.
     */
    open fun updateHomePageLots() {
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        val intent = Intent("refreshHomePageLots")
        intent.putExtra("biddingRefreshRate", true)
        localBroadcastManager.sendBroadcast(intent)
    }

    /**
     * Logout runs in a fixed order. It signs out of chat, calls the server logout when online,
     * clears the local database and the stored user, and resets the badge counters through
     * broadcasts. It then logs out of Intercom and WebEngage and sets the badge to "0". Everything
     * after the server call runs even when there is no network.
     */
    open fun performLogout(context: Activity?) {

        //-----------------Calling Logout api----------------
        ChatSDK.getInstance().logoutAsync(EmptyAuthCallback())

        val callback = ResponseCallback(4, this, context)
        // With no network only a toast is shown. The local clean-up below still goes ahead.
        if (AppUtility.isNetworkAvailable()) {
            ApiClient.postWithTokenRefresh(this, "/logout", JSONObject(), callback)
        } else {
            AppUtility.showNoInternetToast()
        }

        performBlocking(
            MzadDatabaseProvider.getDatabase(this@BaseActivity).dao().db,
            false,
            true,
            SwitchFunction(14)
        )

        SharedPreferencesHelper.getInstance().logoutUser()

        // Each broadcast carries a zero count, so open screens listening for these actions clear
        // their notification, chat and cart badges.
        val notiIntent = Intent("notifications").putExtra("noti_count", 0)
        LocalBroadcastManager.getInstance(App.context).sendBroadcast(notiIntent)
        val homeTabIntent = Intent("home_tab").putExtra("chat_count", 0)
        LocalBroadcastManager.getInstance(App.context).sendBroadcast(homeTabIntent)

        val cartCountintent = Intent("CART_COUNT").putExtra(
            "CART_COUNT", 0
        )
        LocalBroadcastManager.getInstance(App.context).sendBroadcast(cartCountintent)
        Intercom.client().logout()

        WebEngage.get().user().logout()
        SharedPreferencesHelper.getInstance().setBoolean("webEngageUpdate30Apr2025", false)
        updateNotificationCount("0")
    }

    open fun enableInAppMessaging(enable: Boolean) {
    }

    /**
     * Delivers motor and model data to dataLoadFromPrefAPI, either from the preference cache or
     * through the "/get-motors-models" request.
     */
    open fun loadMotorModelData(activity: Activity, dataLoadFromPrefAPI: DataLoadFromPrefAPI?) {
        var callApi = true
        val lastUpdateTimeForModelListValue = UserHelper.getLastUpdateTimeForModelListValue()
        val currentUpdateTimeForMotorList = SharedData.currentUpdateTimeForMotorList
        // The cache is used only if three things hold: the stored time stamp equals the current
        // one, the cached text is not empty, and it was saved in the language now selected.
        // Otherwise the request below is sent.
        if (lastUpdateTimeForModelListValue == currentUpdateTimeForMotorList) {
            val motorsAndModelData =
                SharedPreferencesHelper.getInstance().getString("MotorsAndModelData", "")
            if (!TextUtils.isEmpty(motorsAndModelData)) //cache data stored in the preference
            {
                val selectedLang = LocaleHelper.getLanguage(activity)
                val preferenceLang =
                    SharedPreferencesHelper.getInstance().getString("MotorsAndModelCurrentLanguage", "")
                if (TextUtils.equals(selectedLang, preferenceLang)) {
                    try {
                        val motorModelJsonObject = JSONObject(
                            SharedPreferencesHelper.getInstance()
                                .getString("MotorsAndModelData", "")
                        )
                        // callApi is cleared only after the cached text parses, so unreadable
                        // cached JSON falls through to the network request.
                        callApi = false
                        dataLoadFromPrefAPI!!.onPrefFetchSuccess(motorModelJsonObject)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        if (callApi) {
            // Without a network a toast is shown and the callback is never called, so callers must
            // not wait on it.
            if (AppUtility.isNetworkAvailable()) {
                val callback = ResponseCallback(
                    5,
                    dataLoadFromPrefAPI,
                    false,
                    activity
                )
                if (AppUtility.isNetworkAvailable()) {
                    ApiClient.postWithTokenRefresh(activity, "/get-motors-models", JSONObject(), callback)
                } else {
                    AppUtility.showNoInternetToast()
                }
            } else {
                AppUtility.showNoInternetToast()
            }
        }
    }

    /**
     * Builds the free-text search filter with filter type "3", display type 1 and the id
     * "searchStr". The English and Arabic fields both receive the same translated strings.
     */
    open fun addSearchFilter(): SortByFilterItem {
        val item = SortByFilterItem()
        item.setFilterType("3")
        item.setDisplayType(1)
        item.setFilterTitleEnglish(AppUtility.translate(this@BaseActivity, getString(R.string.filter_by_search)))
        item.setFilterTitleArabic(AppUtility.translate(this@BaseActivity, getString(R.string.filter_by_search)))
        item.setFilterHintEnglish(AppUtility.translate(this@BaseActivity, getString(R.string.search_Hint)))
        item.setFilterHintArabic(AppUtility.translate(this@BaseActivity, getString(R.string.search_Hint)))
        item.setFilterId("searchStr")

        return item
    }

    /**
     * Returns true only when the stored plan has bannerPurchasePlanEnable equal to 1. With nothing
     * stored, a fresh MzadPlanCategory decides, and a parse failure leaves the result true.
     */
    open fun isBannerPurchasePlanEnable(): Boolean {
        var isEnable = true
        try {
            val planCategoryPref = SharedPreferencesHelper.getInstance().getString("mzad_plan_category", "")

            val mzadPlanCategory =
                if (TextUtils.isEmpty(planCategoryPref)) MzadPlanCategory() else Gson().fromJson(
                    planCategoryPref,
                    MzadPlanCategory::class.java
                )
            if (mzadPlanCategory.bannerPurchasePlanEnable == 1) {
                isEnable = true
            } else {
                isEnable = false
            }
        } catch (e: Exception) {
            // An unreadable stored plan keeps the feature enabled
        }
        return isEnable
    }

    open fun getIntentFromBundle(extras: Bundle): Intent? {
        // Returns the Intent stored under "key_intent", or null when the bundle has no such entry.
        return extras.getParcelable("key_intent")
    }

    /**
     * Counts up from -1 and stops at the first match. For example, catIds [4, 9, 2] and categoryId
     * 9 give 0 for 4, then 1 for 9, and it breaks and returns 1. An empty list returns -1.
     */
    open fun findIndexByCategoryId(categoryId: Int, categoryList: ArrayList<Category>): Int {
        var index = -1
        for (category in categoryList) {
            val categoryIndexString: String =
                "categoryIdddd:" + index + "|" + category.catId + "|" + categoryId

            if (!AppConfig.loggingDisabled) Log.d("logdata", categoryIndexString)
            index++
            if (category.catId == categoryId) {
                break
            }
        }
        return index
    }

    companion object {
        const val defaultValue = 0
    }
}
