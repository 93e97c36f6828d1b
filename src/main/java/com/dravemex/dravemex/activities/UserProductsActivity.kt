/*
 * Shows one user's product list by hosting a ProductListFragment whose arguments carry a User
 * built from an id. The id comes from the USER_ID extra or from the last segment of a deep link
 * path. onCreate reads the extras first and the link second, so a numeric link id is used over the
 * extra, and onNewIntent rebuilds the user and fragment the same way for a later link. The
 * productsFragment field is set each time a fragment is made, and onActivityResult, onClick and
 * onNewIntent read it. The back button either opens the home tab screen or returns the fragment's
 * follow and block state to the caller.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import app.analytics2.AnalyticsLogger
import app.backpress.BackPressHandler
import com.beldetro.pro.uikit.ActionSheetDialog
import com.beldetro.pro.uikit.AppConstants
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.beldetro.pro.uikit.User
import com.beldetro.pro.uikit.UserHelper
import com.dravemex.dravemex.R
import com.dravemex.dravemex.fragments.ProductListFragment
import com.dravemex.dravemex.notification.NotificationActivity
import com.dravemex.utils.AppUtility
import app.media.AppConfig

class UserProductsActivity : BaseActivity(), View.OnClickListener {
    lateinit var backButton: ImageView
    lateinit var notificationContainer: FrameLayout
    /**
     * Built with an empty name, the app's country code and the id as both number and user id, then
     * handed to the fragment as the USER argument.
     */
    @JvmField var user: User? = null
    /**
     * Starts as "" but takes whatever the category_id extra holds, which can be null.
     */
    var categoryId: String? = ""
    /**
     * Set when extras exist, by comparing userId (the USER_ID extra, or 0 without it) with
     * UserHelper.getUserId(); a deep link with a numeric id sets it back to false.
     */
    var isMyProfile = false
    /**
     * Set only for deep links, and true when the path has no "$". Together with isFromPush, it
     * makes back open the home tab screen instead of returning a result.
     */
    var isPublicView = false
    lateinit var titleText: TextView
    lateinit var progressBar: ProgressBar
    @JvmField var productsFragment: ProductListFragment? = null
    /**
     * Stays 0 unless the USER_ID extra or a numeric onNewIntent link sets it; the onCreate
     * deep-link id builds the user without changing this field.
     */
    @JvmField var userId: Long = 0
    var isFromPush = false

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    /**
     * Each result is passed on to the current product fragment; results that arrive before one is
     * set get only the base handling.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (productsFragment != null) {
            productsFragment!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        setContentView(R.layout.activity_user_products)
        val statusBarColor = if (AppUtility.isNightMode(this)) R.color.black else R.color.white
        AppUtility.applyTopInset(this, statusBarColor)
        backButton = findViewById<ImageView>(R.id.backButton_img)
        moreButton = findViewById<ImageView>(R.id.more_button_img)
        notificationBadge = findViewById(R.id.counterTextView)
        // The badge starts hidden, and updateNotificationCount hides it again after each text
        // update, so nothing here shows it.
        notificationBadge.setVisibility(View.GONE)
        notificationContainer = findViewById(R.id.notification_container)
        titleText = findViewById(R.id.title_txt)
        progressBar = findViewById(R.id.progress_bar)

        backButton.setOnClickListener(this)
        moreButton.setOnClickListener(this)
        // The more button starts hidden, so its action sheet in onClick can open only after it is
        // made visible again.
        moreButton.visibility = View.GONE
        notificationContainer.setOnClickListener(this)
        val bundle = intent.extras
        if (bundle != null) {
            if (bundle.containsKey("USER_ID")) {
                userId = bundle.getLong("USER_ID")
            }
            isMyProfile = userId == UserHelper.getUserId()
            if (intent.hasExtra("IS_FROM_PUSH")) {
                isFromPush = intent.getBooleanExtra("IS_FROM_PUSH", false)
            }
            if (intent.hasExtra("category_id")) {
                categoryId = bundle.getString("category_id")
            }
        }
        if (intent.data != null) {
            // For example, "/user/$55/" holds "$", so isPublicView is false and the path becomes
            // "/user/55/". Splitting gives "", "user", "55", "", and dropLastWhile removes the
            // trailing empty part, leaving 55 as the last segment.
            var userIdInput: String? = intent.data!!.path
            if (userIdInput != null) {
                // A "$" in the deep link path marks a link opened from inside the app
                if (userIdInput.contains("$")) {
                    isPublicView = false
                    userIdInput = userIdInput.replace("$", "")
                } else {
                    isPublicView = true
                }

                val segments: Array<String> =
                    userIdInput.split("/").dropLastWhile { it.isEmpty() }.toTypedArray()
                val strDeepLinkURL: String? = segments.lastOrNull()

                // A segment that is not a number, or a path of only "/", gives no id; the user is
                // then built from the extras below.
                val userid = strDeepLinkURL?.toLongOrNull()

                // user starts null in each onCreate, so a deep link with an id always builds the
                // user here and always marks the profile as someone else's.
                if (user == null && userid != null) {
                    user = User()
                    user!!.setUserName("")
                    user!!.setUserCountryCode(AppConstants.CountryCode)
                    user!!.setUserNumber("" + userid)
                    user!!.setUserId(userid)
                    isMyProfile = false
                }
            }
        }
        // This runs only when there is no deep link id; the id comes from the extras, or is 0
        // without them, and isMyProfile stays as the USER_ID extra set it.
        if (user == null) {
            user = User()
            user!!.setUserName("")
            user!!.setUserCountryCode(AppConstants.CountryCode)
            user!!.setUserNumber("" + userId)
            user!!.setUserId(userId)
        }
        // Setup fragment
        val productsFragment = ProductListFragment()
        val arguments = Bundle()
        arguments.putBoolean("isFromUserProduct", true)
        arguments.putBoolean("isMyProduct", isMyProfile)
        arguments.putParcelable("USER", this.user)
        arguments.putString("category_id", categoryId)
        productsFragment.arguments = arguments
        this.productsFragment = productsFragment
        // commitAllowingStateLoss commits even after the state was saved, at the cost that this
        // change may be lost if the activity is restored.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, productsFragment)
            .commitAllowingStateLoss()
        onBackPressedDispatcher.addCallback(BackPressHandler(this, 27))
    }

    override fun onClick(view: View?) {
        if (view === backButton) {
            if (isPublicView || isFromPush) {
                val intent = Intent(this, QatarAuctionHomeTabActivityNew::class.java)
                startActivity(intent)
            } else {
                val intent = Intent()
                // The caller gets back its own extras, if any, plus the follow and block state and
                // follower count.
                intent.putExtras(getIntent())
                intent.putExtra("isFollow", productsFragment!!.followStatus)
                intent.putExtra("isBlock", productsFragment!!.user?.getIsUserBlocked()!!)
                // The follower count is the adapter's subtitle text, or "0" when there is no
                // adapter or subtitle.
                val followCount: String = if (productsFragment!!.adapter?.subtitle != null) {
                    productsFragment!!.adapter?.subtitle!!
                } else {
                    "0"
                }
                intent.putExtra("FollowCount", followCount)
                setResult(RESULT_OK, intent)
            }
            finish()
        } else if (view?.id == R.id.more_button_img) {
            val dialog: ActionSheetDialog = ActionSheetDialog(this)
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            // Without a fragment the user counts as not blocked, so the report item is offered.
            var blocked: String? = "0"
            if (productsFragment != null) {
                blocked = productsFragment!!.user?.getIsUserBlocked()!!
            }
            // A blocked user only gets the unblock item
            if (blocked.equals("1", ignoreCase = true)) {
                dialog.addSheetItem(
                    AppUtility.translate(this,
                        getString(R.string.user_text)
                    ),
                    UserProductsSheetClickListener(this, 0)
                )
                dialog.show()
                return
            }
            dialog.addSheetItem(
                AppUtility.translate(this,
                    getString(R.string.report_text_new)
                ),
                UserProductsSheetClickListener(this, 1)
            )
            dialog.show()
        } else if (view === notificationContainer) {
            val intent = Intent(this, NotificationActivity::class.java)
            startActivity(intent)
        }
    }


    public override fun onResume() {
        super.onResume()
        // The count is read on every resume, with "0" when nothing is stored.
        val currentNotificationCount =
            SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0")
        updateNotificationCount(currentNotificationCount)

        // Analytics: Track user profile screen view
        AnalyticsLogger.logScreenView(this, "UserProfilePage")
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A link's user and product list replace the shown ones, built as onCreate builds them.
        val action: String? = intent.action
        val data: String? = intent.dataString
        // Intents that are not ACTION_VIEW, or that carry no data, are ignored and leave the
        // current fragment in place.
        if (Intent.ACTION_VIEW == action && data != null) {
            if (!AppConfig.loggingDisabled) { Log.d("logdata", "DeepLink:$data" ) }
            // Takes the text after the last "/" as onCreate does, so ".../user/55/" and
            // ".../user/$55" give 55; text that is not a number leaves userId as it was.
            val recipeId: String = data.trimEnd('/').substringAfterLast("/").replace("$", "")

            // userId changes only when the segment parses; for example, "abc" keeps the old id,
            // yet a new User and fragment are still built from it.
            userId = recipeId.toLongOrNull() ?: userId
            user = User()
            user!!.setUserName("")
            user!!.setUserCountryCode(AppConstants.CountryCode)
            user!!.setUserNumber("" + userId)
            user!!.setUserId(userId)
            // Copying the current fragment's arguments keeps isFromUserProduct and category_id,
            // while isMyProduct is forced to false for any linked id. This needs productsFragment
            // and its arguments to exist.
            val arguments = Bundle(productsFragment!!.requireArguments())
            arguments.putBoolean("isMyProduct", false)
            arguments.putParcelable("USER", this.user)
            val productsFragment = ProductListFragment()
            productsFragment.arguments = arguments
            this.productsFragment = productsFragment
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, productsFragment)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Posts to the UI thread so it can be called from any thread. It sets the count text but
     * always leaves the badge hidden.
     */
    override fun updateNotificationCount(count: String?) {
        this@UserProductsActivity.runOnUiThread(java.lang.Runnable {
            notificationBadge.setText(count)
            notificationBadge.setVisibility(View.GONE)
        })
    }

    companion object {
        /**
         * Both views live in the companion, so every instance shares them and each onCreate points
         * them at the newest screen's views.
         */
        lateinit var notificationBadge: TextView
        lateinit var moreButton: ImageView
    }
}
