/*
 * Runs the launch screen. On create it starts background startup tasks and copies the old
 * preferences file into a new one the first time. It also resets a few cached values, then either
 * plays a Lottie animation or shows a static image. routeUser decides from stored account state
 * whether to sign in to ChatSDK, fetch a user id, request a guest token or move on after a short
 * delay. loadInitialData and openNextScreen lead through the language dialog, theme picker and
 * onboarding, each reporting back through onActivityResult, until home opens or the launch extras
 * go to the push handler and this activity finishes. updateShortcuts rebuilds the launcher
 * shortcuts when the language changes.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.analytics2.AnalyticsLogger
import app.backpress.BackPressHandler
import app.callback.ResponseCallback
import app.chatbot.ui.AnimatorEndListener
import app.database.MzadDao
import app.database.MzadDatabaseProvider
import app.locale.LocaleChangeTask
import app.media.AppConfig
import app.notification.PushMessageHandler
import app.share.LocaleManager
import com.airbnb.lottie.LottieAnimationView
import com.weldania.ChatSDK
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.beldetro.pro.uikit.UserHelper
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dravemex.models.PushNotificationManager
import com.dravemex.models.SharedData
import com.dravemex.dravemex.R
import com.dravemex.dravemex.database.MzadRoomDatabase
import com.dravemex.utils.AdConfigKey
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ServerRequests
import org.json.JSONObject

class SplashScreenActivity : BaseActivity() {
    /**
     * Created only in routeUser, so proceedAfterDelay, which posts on it, must not run before
     * routeUser has.
     */
    private lateinit var handler: Handler
    @JvmField var started: Boolean = false
    private lateinit var splashLayout: RelativeLayout

    /**
     * Assigned in onCreate after the first startup thread has been started and before the
     * database-executor task is queued.
     */
    lateinit var dao: MzadDao
    /**
     * Set when the splash animation starts, which stops onCreate from calling routeUser itself.
     */
    private var animationShown = false
    /**
     * Registered as a field initializer because AndroidX only accepts registerForActivityResult
     * before the activity reaches STARTED; results go to a SplashResultCallback that holds this
     * activity.
     */
    val startActivityLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), SplashResultCallback(this)
    )

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView below.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        AppUtility.applyAppTheme(this)
        // SplashStartupTask gets 2 here and 0 for the database executor below; this thread runs
        // alongside the rest of onCreate.
        Thread(SplashStartupTask(this, 2)).start()

        setContentView(R.layout.activity_splash_screen)

        // Clears the stored account tips model on every launch by saving null under its key.
        SharedPreferencesHelper.getInstance().saveAccountTipsModel(null, "account_tip_model")

        dao = MzadDatabaseProvider.getDatabase(this).mzadDao()

        MzadRoomDatabase.databaseWriteExecutor.execute(SplashStartupTask(this, 0))

        // One-time copy of every entry from the old preferences file into the new one; the
        // isCopied1 flag makes later launches skip it.
        if (!SharedPreferencesHelper.getInstance().getBoolean("isCopied1", false)) {
            val oldPrefs = this.getSharedPreferences("com.dravemex.dravemex", MODE_PRIVATE)
            val newPrefs = this.getSharedPreferences("qatar_auction_prefs", MODE_PRIVATE)

            val allMap = oldPrefs.all
            val editorPrefs = newPrefs.edit()

            // Stream over all entries and put them in new prefs
            for ((key, value) in allMap) {
                // Each value is re-put with its matching typed setter and null removes the key.
                // For example, a Double has no typed branch here, so it falls to else and is
                // stored as its string form.
                when (value) {
                    is String -> editorPrefs.putString(key, value)
                    is Int -> editorPrefs.putInt(key, value)
                    is Long -> editorPrefs.putLong(key, value)
                    is Float -> editorPrefs.putFloat(key, value)
                    is Boolean -> editorPrefs.putBoolean(key, value)
                    is Set<*> -> editorPrefs.putStringSet(key, value as Set<String>)
                    null -> editorPrefs.remove(key)
                    else -> editorPrefs.putString(key, value.toString()) // Fallback for unknown types
                }
            }

            // apply writes all copied entries in one batch, asynchronously.
            editorPrefs.apply()

            SharedPreferencesHelper.getInstance().setBoolean("isCopied1", true)
        }

        enableInAppMessaging(true)

        splashLayout = findViewById(R.id.splash_layout_rl)

        val mzad_splash_default_enabled = SharedPreferencesHelper.getInstance().parseAppSettingModel().mzad_splash_default_enabled
        AppUtility.logDebug("loadGifSplashScreen enable", "  : $mzad_splash_default_enabled")
        // A setting equal to DEFAULT_CODE (0) selects the animated splash, and any other value
        // shows the static image; the animation file follows night mode.
        if (mzad_splash_default_enabled == DEFAULT_CODE) {
            animationShown =true
            findViewById<View>(R.id.splash_img_iv).setVisibility(View.GONE)
            splashLayout.setVisibility(View.VISIBLE)
            try {
                val animationView = findViewById<LottieAnimationView>(R.id.splash_ltv)
                val animationRes = if (LocaleHelper.isNightMode(this)) R.raw.splash_dark else R.raw.splash_light
                animationView.setAnimation(animationRes)
                animationView.playAnimation()
                // routeUser is not called on this path; the animator listener is attached after
                // playback has started.
                animationView.addAnimatorListener(AnimatorEndListener(this, 1))
            } catch (e: Exception) {
                e.printStackTrace()
                // animationShown is already true here, so the check further down would skip
                // routing; calling routeUser directly keeps startup moving when the animation
                // cannot be set up.
                showFallbackImage()
                routeUser()
            }
        } else {
            showFallbackImage()
        }
        // Play services availability is checked on each launch and cached in preferences under
        // isGMSAvailable.
        val isGmsAvailable =
            applicationContext != null && GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(
                    applicationContext
                ) == ConnectionResult.SUCCESS
        SharedPreferencesHelper.getInstance().setBoolean("isGMSAvailable", isGmsAvailable)

        // These cached group lists and the ad click counter are reset on every launch.
        SharedPreferencesHelper.getInstance()
            .setString("saved_shop_groups", "")
        SharedPreferencesHelper.getInstance()
            .setString("home_bidding_groups", "")
        SharedPreferencesHelper.getInstance()
            .setInt(AdConfigKey.AD_CURRENT_CLICK_COUNT.key, 0)

        // Without the animation, routing starts immediately.
        if (!animationShown) {
            routeUser()
        }


        AnalyticsLogger.logEvent(this, Bundle(), 1)
        onBackPressedDispatcher.addCallback(BackPressHandler(this, 26))
    }

    /**
     * Wraps the base context through LocaleHelper so resources load in the saved language before
     * onCreate runs.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    /**
     * Rebuilds the dynamic shortcuts only when the saved shortcut language differs from the
     * current locale's language, compared ignoring case. For example, saved "en" with current "ar"
     * rebuilds, while saved "AR" with current "ar" does nothing. Below API 25 (N_MR1) nothing
     * happens and the saved language stays as it was, so the check repeats on every call.
     */
    fun updateShortcuts() {
        val languageName = LocaleManager.currentLocale().language
        val shortcutLanguage = SharedPreferencesHelper.getInstance().getString("attr_shortcut_language", "")

        if (!shortcutLanguage.equals(languageName, ignoreCase = true)) {
            val locale = LocaleManager.currentLocale()
            val localeLanguage = locale.language
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    // Saving the language here means a later call under the same locale skips the
                    // rebuild.
                    SharedPreferencesHelper.getInstance().setString("attr_shortcut_language", localeLanguage)
                    val shortcuts = ArrayList<ShortcutInfo?>()
                    val shortcutManager =
                        getSystemService<ShortcutManager?>(ShortcutManager::class.java)

                    if (shortcutManager != null) {
                        // Existing dynamic shortcuts are removed first, so the new list replaces
                        // them rather than merging with them.
                        shortcutManager.removeAllDynamicShortcuts()
                    }

                    // All four shortcuts open the same home activity and differ only by intent
                    // action; isShortCut marks the launch. They are added in the order id1, id3,
                    // id2, id4.
                    val shortcut1 =
                        Intent(
                            this,
                            QatarAuctionHomeTabActivityNew::class.java,
                        )
                    shortcut1.setAction(getString(R.string.first_shortcutKey))
                    shortcut1.putExtra("isShortCut", true)
                    val shortcutInfo1 =
                        ShortcutInfo.Builder(this, "id1")
                            .setShortLabel(
                                AppUtility.localizeText(
                                    this,
                                    getString(R.string.attr_shortcut_carrent_auctions), locale
                                )
                            )
                            .setIcon(Icon.createWithResource(this, R.drawable.ic_hot_deal_badge))
                            .setIntent(shortcut1)
                            .build()

                    shortcuts.add(shortcutInfo1)

                    val shortcut3 =
                        Intent(
                            this,
                            QatarAuctionHomeTabActivityNew::class.java,
                        )
                    shortcut3.setAction(getString(R.string.third_shortcutKey))
                    shortcut3.putExtra("isShortCut", true)
                    val shortcutInfo3 =
                        ShortcutInfo.Builder(this, "id3")
                            .setShortLabel(
                                AppUtility.localizeText(
                                    this,
                                    getString(R.string.attr_shortcut_search), locale
                                )
                            )
                            .setIcon(
                                Icon.createWithResource(
                                    this,
                                    R.drawable.ic_magnifing_badge
                                )
                            )
                            .setIntent(shortcut3)
                            .build()

                    shortcuts.add(shortcutInfo3)


                    val shortcut2 =
                        Intent(
                            this,
                            QatarAuctionHomeTabActivityNew::class.java,
                        )
                    shortcut2.setAction(getString(R.string.second_shortcutKey))
                    shortcut2.putExtra("isShortCut", true)
                    val shortcutInfo2 =
                        ShortcutInfo.Builder(this, "id2")
                            .setShortLabel(
                                AppUtility.localizeText(
                                    this,
                                    getString(R.string.profile), locale
                                )
                            )
                            .setIcon(
                                Icon.createWithResource(
                                    this,
                                    R.drawable.ic_user_badge
                                )
                            )
                            .setIntent(shortcut2)
                            .build()

                    shortcuts.add(shortcutInfo2)

                    val shortcut4 =
                        Intent(
                            this,
                            QatarAuctionHomeTabActivityNew::class.java,
                        )
                    shortcut4.setAction(getString(R.string.fourth_shortcutKey))
                    shortcut4.putExtra("isShortCut", true)
                    val shortcutInfo4 =
                        ShortcutInfo.Builder(this, "id4")
                            .setShortLabel(
                                AppUtility.localizeText(
                                    this,
                                    getString(R.string.favourites), locale
                                )
                            )
                            .setIcon(
                                Icon.createWithResource(
                                    this,
                                    R.drawable.ic_hearticon_badge
                                )
                            )
                            .setIntent(shortcut4)
                            .build()

                    shortcuts.add(shortcutInfo4)


                    // When the manager is null nothing is added.
                    shortcutManager?.addDynamicShortcuts(shortcuts)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Picks the next startup step from stored account state. A registered user with no access
     * token is logged out and routing stops. One with a nonzero user id goes to loginChatSdk, and
     * one with id 0 has the id fetched from the server. A guest without a token requests one when
     * online, and a guest that has a token proceeds after the delay.
     */
    fun routeUser() {
        // A no-argument Handler binds to the current thread's looper; this is the handler
        // proceedAfterDelay posts to.
        handler = Handler()

        if (UserHelper.isRegistered()) {
            if (UserHelper.getAccessToken().isEmpty()) {
                performLogout(this@SplashScreenActivity)
                return
            }

            val userId = UserHelper.getUserId()
            if (userId != 0L) {
                loginChatSdk(userId)
            } else {
                val userModel = UserHelper.getStoredUser()
                val responseCallback = SplashJsonResponseHandler(
                    this,
                    0
                )
                // The id fetch reports to SplashJsonResponseHandler built with 0, and the
                // guest-token request below uses 1.
                ServerRequests.fetchUserId(this, userModel, responseCallback)
            }
        } else {
            val guestToken = UserHelper.getGuestToken(this)
            if (guestToken.isEmpty()) {
                val responseCallback = SplashJsonResponseHandler(
                    this,
                    1
                )
                //guest token API Request
                if (AppUtility.isNetworkAvailable()) {
                    ApiClient.post(
                        this,
                        "/get-guest-token",
                        JSONObject(),
                        responseCallback
                    )
                } else {
                    // When offline only the message is shown, and routing goes no further from
                    // here.
                    AppUtility.showNoInternetMessage()
                }
            } else {
                proceedAfterDelay()
            }
        }
    }

    /**
     * Requests the full-screen banner through a ResponseCallback wrapping a SplashResultCallback;
     * when offline it only shows the no-internet message.
     */
    fun fetchFullScreenBanner() {
        val fileResponse = SplashResultCallback(this)
        val sharedPreferences = SharedPreferencesHelper.getInstance()
        val url: String = "/get-category-full-screen-banner"
        if (!AppConfig.loggingDisabled)
            Log.d(
                "FullBannerVersion",
                "   call API"
            );
        val searchAdsBackgroundHandler = ResponseCallback(
            15,
            sharedPreferences,
            false,
            fileResponse
        )
        if (AppUtility.isNetworkAvailable()) {
            ApiClient.post(this, url, JSONObject(), searchAdsBackgroundHandler)
        } else {
            AppUtility.showNoInternetMessage()
        }
    }

    /**
     * Counts stored language data rows for the current language. With zero rows it fetches them,
     * and the response handler receives showFullScreenBanner. Otherwise it goes straight to the
     * banner or the next screen and refreshes the shortcuts. The count query runs on the calling
     * thread.
     */
    fun loadInitialData(showFullScreenBanner: Boolean) {
        val context = this
        val database = MzadDatabaseProvider.getDatabase(context)
        val currentLanguage = LocaleHelper.getLanguage(context)
        val languageDao = database.mzadDao()

        val studiesDataCount = languageDao.countByLanguage(currentLanguage)

        if (studiesDataCount == 0) {
            ServerRequests.fetchLanguageData(
                context,
                currentLanguage,
                PaymentOrSplashResponseHandler(
                    context,
                    currentLanguage,
                    languageDao,
                    showFullScreenBanner
                )
            )
        } else {
            if (showFullScreenBanner) {
                fetchFullScreenBanner()
            } else {
                openNextScreen()
            }
            updateShortcuts()
        }
    }

    /**
     * Hides the animation container and shows the static splash image, picking the night or day
     * drawable by dark mode.
     */
    private fun showFallbackImage() {
        findViewById<View>(R.id.splash_layout_rl).setVisibility(View.GONE)
        findViewById<View>(R.id.splash_img_iv).setVisibility(View.VISIBLE)
        val imgView = findViewById<ImageView>(R.id.splash_layout_rl_bg_iv)
        imgView.setImageResource(if (AppUtility.isDarkMode(this)) R.drawable.splash_screen_night else R.drawable.splash_screen)
    }

    /**
     * Posts SplashStartupTask with 1 to run after 500 ms, and meanwhile stores the category grid
     * column count in SharedData.
     */
    fun proceedAfterDelay() {
        handler.postDelayed(SplashStartupTask(this, 1), 500)
        SharedData.number_columns = SharedData.getCategoryGridColumnCount(this)
    }

    /**
     * For the language dialog (code 125), RESULT_OK applies the chosen language and posts a
     * LocaleChangeTask with the old and new language 10 ms later. RESULT_FIRST_USER continues only
     * while no theme has been chosen (IS_OPEN_THEMES still -1), and any other result code does
     * nothing. Results for every other request code, such as the theme picker or onboarding, go on
     * to openNextScreen regardless of the result code.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, resultIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultIntent)

        if (requestCode == LANG_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Read before setLocale so the change task receives the previous language.
                val free = LocaleHelper.getLanguage(this)
                val selectedLang = resultIntent?.getStringExtra("DEFAULT_LANG")
                LocaleHelper.setLocale(this, selectedLang)
                Handler().postDelayed(
                    LocaleChangeTask(
                        this,
                        free,
                        selectedLang
                    ), 10
                )
            } else if (resultCode == RESULT_FIRST_USER && SharedPreferencesHelper.getInstance()
                    .getInt("IS_OPEN_THEMES", -1) == -1
            ) {
                openNextScreen()
            }
        } else {
            openNextScreen()
        }
    }

    /**
     * Walks the first-run steps in order: language dialog, theme picker, onboarding, then home.
     * Each step is gated by a stored flag that this file reads but never sets. On a fresh install
     * IS_OPEN_LANG_DIALOG is false, so the language dialog opens and the later steps are not
     * reached.
     */
    fun openNextScreen() {
        if (!SharedPreferencesHelper.getInstance().getBoolean("IS_OPEN_LANG_DIALOG", false)) {
            // The foreground checks keep a second copy of the dialog or onboarding screen from
            // starting while one is already showing.
            if (!ChooseLangDialog.isForeground) {
                val mainIntent = Intent(this@SplashScreenActivity.getApplication(),
                    ChooseLangDialog::class.java)
                mainIntent.putExtra("BACK_BUTTON", false)
                startActivityForResult(mainIntent, LANG_REQUEST_CODE)
            }
        } else {
            if (SharedPreferencesHelper.getInstance().getInt("IS_OPEN_THEMES", -1) == -1) {
                val mainIntent = Intent(
                    this@SplashScreenActivity
                        .getApplication(), SelectThemeActivity::class.java
                )
                mainIntent.putExtra("BACK_BUTTON", false)
                startActivityForResult(mainIntent, THEME_REQUEST_CODE)
            } else {
                if (SharedPreferencesHelper.getInstance().getBoolean("IS_OPEN_BOARDING", false)) {
                    // If the launching intent carries any extras, they go to the push handler
                    // instead of opening home; either way this activity finishes.
                    if (intent != null && intent.extras != null) {
                        val bundle = intent.extras
                        PushMessageHandler.getInstance().openFromBundle(bundle, this)
                        finish()
                    } else {
                        startActivity(
                            Intent(
                                this,
                                QatarAuctionHomeTabActivityNew::class.java,
                            )
                        )
                        finish()
                    }
                } else {
                    if (!OnBoardingActivity.isInForeground) {
                        val onBoardingIntent = Intent(
                            this@SplashScreenActivity
                                .getApplication(), OnBoardingActivity::class.java
                        )
                        startActivityForResult(onBoardingIntent, ON_BOARDING_REQUEST_CODE)
                    }
                }
            }
        }
    }

    /**
     * Sets the Crashlytics user id and registers push notifications when call_push_register is
     * set. It then signs in to ChatSDK only if there is no current user, with the result going to
     * SplashChatAuthCallback. A user who is already signed in goes straight to proceedAfterDelay.
     */
    fun loginChatSdk(userId: Long) {
        FirebaseCrashlytics.getInstance().setUserId("user$userId")
        if (SharedPreferencesHelper.getInstance().getBoolean("call_push_register", false)) {
            PushNotificationManager(this).registerPushNotification()
        }
        AppUtility.onUserLoggedIn()
        if ( ChatSDK.getInstance().getCurrentUser() == null) {
            AppUtility.logDebug("chatsdk", "login migration")
            val userModel = UserHelper.getStoredUser()
            var email = userModel.email
            // An empty email is replaced with an address built from the user id, so authentication
            // never receives an empty email.
            if (TextUtils.isEmpty(email)) {
                email = userModel.userId.toString() + "@users.example"
            }
            ChatSDK.getInstance().authenticateAsync(
                userModel.userId.toString(),
                AppConfig.appId,
                userModel.userName,
                email,
                "",
                true,
                SplashChatAuthCallback(this)
            )
        } else {
            AppUtility.logDebug(
                "chatsdk",
                "login already" 
            )
            proceedAfterDelay()
        }
    }

    companion object {
        /**
         * Compared with the splash setting, where 0 selects the animated splash.
         */
        const val DEFAULT_CODE = 0
        /**
         * Distinct request codes let onActivityResult tell the language dialog apart from the
         * theme and onboarding screens.
         */
        private const val LANG_REQUEST_CODE = 125
        private const val THEME_REQUEST_CODE = 135
        private const val ON_BOARDING_REQUEST_CODE = 145
    }
}
