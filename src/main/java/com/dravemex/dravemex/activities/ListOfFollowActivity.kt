/*
 * Shows a paged list of a user's followers, followed users or blocked users, chosen by the ACTION
 * extra. onCreate reads the extras and wires a one-column grid to FollowAdapter and a
 * LoadMoreListener. It then sets the header and empty-state texts for the action and calls
 * loadList(true). loadList posts the page number, a page size of 50 and the user id to one of
 * three endpoints, with the reply going to JsonResponseHandler code 21. currentPage, hasMore,
 * totalCount and follows hold the paging state that loadList resets. Follow and unblock taps from
 * the adapter call the server with their own handlers. Tapping a user opens that user's products
 * through productLauncher.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapters.FollowAdapter
import app.analytics2.AnalyticsLogger
import app.callbacks.LoadMoreListener
import app.filter.JsonResponseHandler

import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.UserHelper
import com.dravemex.models.Follows
import com.dravemex.models.FollowsInterface
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ServerRequests

import org.json.JSONObject

class ListOfFollowActivity : BaseActivity(), View.OnClickListener, FollowsInterface {

    lateinit var backButton: ImageView
    lateinit var emptyView: LinearLayout
    lateinit var titleText: TextView
    lateinit var headerText: TextView
    lateinit var emptyIcon: ImageView

    /**
     * "followers" and "following" pick those modes; any other value is treated as the
     * blocked-users list.
     */
    @JvmField var action: String? = ""
    /**
     * The user whose list is shown; it is 0 when the USER_ID extra is missing.
     */
    @JvmField var userId: Long = 0
    var userName: String? = null
    /**
     * The adapter is built on this same list instance, so later changes must be made to it in
     * place (loadList uses clear()), not by reassigning the field.
     */
    @JvmField var follows: ArrayList<Follows> = ArrayList()
    lateinit var followsList: RecyclerView
    lateinit var adapter: FollowAdapter
    /**
     * Paging state, reset to page 1, zero count and more-to-load by loadList(true).
     */
    var hasMore = true
    var totalCount = 0
    var currentPage = 1
    lateinit var progressBar: ProgressBar
    var clickedPosition = 0

    /**
     * Registered as a field initializer so that registration happens before the activity starts,
     * as the Activity Result API requires; results go to ResultCallbackDispatcher code 11.
     */
    val productLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultCallbackDispatcher(this, 11));

    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(context))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // The theme is applied before setContentView so the inflated views pick it up.
        AppUtility.setActivityTheme(this)
        setContentView(R.layout.activity_follow)
        AppUtility.applyTopInset(this, if (AppUtility.isNightMode(this)) R.color.page_bg_dark else R.color.page_bg_light)

        action = intent.getStringExtra("ACTION")
        userId = intent.getLongExtra("USER_ID", 0)
        userName = intent.getStringExtra("USER_NAME")
        // A fresh list is created before the adapter, so the adapter and the activity share one
        // instance.
        follows = java.util.ArrayList()
        backButton = findViewById(R.id.backButton)

        backButton.setOnClickListener(this)
        findViewById<View>(R.id.tvTitle).visibility = View.GONE
        followsList = findViewById(R.id.productList)

        progressBar = findViewById(R.id.progressBar)
        titleText = findViewById(R.id.titleText)
        emptyView = findViewById(R.id.emptyView)
        emptyIcon = findViewById(R.id.emptyIcon)
        headerText = findViewById(R.id.headerText)
        adapter = FollowAdapter(this, follows, action!!, this)
        // A grid with a span of 1 lays rows out as a single vertical list.
        val layoutManager = GridLayoutManager(this, 1)
        followsList.layoutManager = layoutManager
        followsList.adapter = adapter
        val loadMoreListener: RecyclerView.OnScrollListener =
            LoadMoreListener(this, layoutManager, 3)
        followsList.addOnScrollListener(loadMoreListener)

        if (action != null) {
            when (action) {
                "followers" -> {
                    headerText.text = AppUtility.translate(
                        this,
                        getString(R.string.followers)
                    )
                    // On the viewer's own profile a fixed message is shown; for another user,
                    // userName is formatted into the translated template, and a null name prints
                    // as "null".
                    titleText.setText(
                        if (userId == UserHelper.getUserId()) {
                            AppUtility.translate(
                                this,
                                getString(R.string.no_one_follow_you_mes)
                            )
                        } else {
                            String.format(
                                AppUtility.translate(
                                    this,
                                    getString(R.string.no_follow_you_mes)
                                ), userName
                            )
                        }
                    )
                    emptyIcon.setImageResource(R.drawable.ic_follower)
                }

                "following" -> {
                    headerText.text = AppUtility.translate(
                        this,
                        getString(R.string.profile_following_title)
                    )
                    titleText.setText(
                        if (userId == UserHelper.getUserId()) {
                            AppUtility.translate(
                                this,
                                getString(R.string.not_followwed_anyone)
                            )
                        } else {
                            String.format(
                                AppUtility.translate(
                                    this,
                                    getString(R.string.not_followwed_anyone_users)
                                ), userName
                            )
                        }
                    )
                    emptyIcon.setImageResource(R.drawable.ic_follower)
                }

                else -> {
                    headerText.text = AppUtility.translate(
                        this,
                        getString(R.string.blocks)
                    )
                    titleText.setText(
                        AppUtility.translate(
                            this,
                            getString(R.string.no_block_you_mes)
                        )
                    )
                    emptyIcon.setImageResource(R.drawable.ic_block_user)
                }
            }
        }
        // The first page is loaded with a full reset.
        loadList(true)
    }

    override fun onClick(view: View) {
        if (view == backButton) finish()
    }

    override fun followClick(
        position: Int,
        items: Follows,
        progressBar: ProgressBar,
        followText: LinearLayout
    ) {
        // Unregistered users are sent to registration with a slide animation instead of following.
        if (UserHelper.isRegistered()) {
            // The follow state flips: "1" (already following) sends "0", and any other value sends
            // "1".
            val follow = if (items.getIsUserFollowing().equals("1")) "0" else "1"
            ServerRequests.followUser(
                this, items.getUserId(), follow, FollowResponseHandler(
                    this, progressBar, followText, position, follow,
                    items
                )
            )
        } else {
            startActivity(
                Intent(this, RegistrationActivity::class.java),
                AppUtility.makeAnimationOptions(this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle()
            )
        }
    }

    override fun blockClick(
        position: Int,
        items: Follows,
        progressBar: ProgressBar,
        followText: LinearLayout
    ) {
        // In blocked-users mode the row button always unblocks, and UnfollowResponseHandler
        // updates that row.
        ServerRequests.unblockUser(
            this, items.getUserId(), UnfollowResponseHandler(
                this, progressBar, followText,
                items, position
            )
        )
    }

    fun loadList(isClear: Boolean) {
        if (isClear) {
            currentPage = 1
            follows.clear()
            totalCount = 0
            hasMore = true
        }
        val userId: Long = this.userId
        val page: Int = currentPage
        var type: String? = action

        val handler = JsonResponseHandler(this, 21)
        // When offline, only a toast is shown, and the paging state stays as reset or as it was.
        if (!AppUtility.isNetworkAvailable()) {
            AppUtility.showNoInternetToast()
        } else {
            val params = JSONObject()
            try {
                // Page size is sent as the string "50", while the page number is sent as an int.
                params.put("numberperpage", "50")
                params.put("page", page)
                params.put("userId", "" + userId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A null or empty action becomes "", which selects the blocked-users endpoint below.
            if (TextUtils.isEmpty(type)) {
                type = ""
            }
            // Example: action "following" posts to /get-user-followings, while "" or "blocks"
            // posts to /get-blocked-users.
            ApiClient.postWithTokenRefresh(
                this@ListOfFollowActivity,
                when (type) {
                    "followers" -> {
                        "/get-user-followers"
                    }

                    "following" -> {
                        "/get-user-followings"
                    }

                    else -> {
                        "/get-blocked-users"
                    }
                }, params, handler
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // The screen name logged for analytics follows the same three-way split as the endpoint.
        when (action) {
            "followers" -> {
                AnalyticsLogger.logScreenView(this, "MzadUserFollowersPage")
            }

            "following" -> {
                AnalyticsLogger.logScreenView(this, "MzadUserFollowingPage")
            }

            else -> {
                AnalyticsLogger.logScreenView(this, "MzadBlockUsersPage")
            }
        }
    }

    override fun onItemClick(userId: String, position: Int) {
        // Remembers which row was opened before UserProductsActivity is launched.
        clickedPosition = position

        val intent = Intent(this, UserProductsActivity::class.java)
        // The adapter passes the id as a String, so it must be numeric for toLong() to succeed.
        intent.putExtra("USER_ID", userId.toLong())
        productLauncher.launch(intent)
    }

    companion object {
        const val defaultFlag = 0
    }
}
