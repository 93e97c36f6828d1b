/*
 * Shows an account overview whose required views are checked and wrapped in a ListItemBinding in
 * onCreate, then lists user packages in a RecyclerView that asks for more as the user scrolls to
 * its end. loadPackages sends page and perPage to /get-category-user-packages through ApiClient
 * with a JsonResponseHandler. The loading flag, currentPage and the size of packages together
 * decide when the scroll listener may send another request. onClick routes the bound views to
 * other screens, to the Intercom messenger, or back. A successful return from registration clears
 * the list and reloads from page 1.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.analytics2.AnalyticsLogger
import app.binding.ListItemBinding
import app.clicks.UserPackageAdapter
import app.filter.JsonResponseHandler
import app.coroutines.ToolbarBinding
import cz.msebera.android.httpclient.message.BasicNameValuePair

import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.UserHelper
import com.dravemex.custom.CustomCardButton
import com.dravemex.custom.CustomTextView
import com.dravemex.models.CategoryUserPackageFreePlan
import com.dravemex.models.CategoryUserPackagePackages
import com.dravemex.dravemex.R
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility

import io.intercom.android.sdk.Intercom

class AccountOverviewActivity : BaseActivity(), View.OnClickListener {

    lateinit var binding: ListItemBinding
    /**
     * Set once a page with packages arrives, so the scroll listener may ask for the next page.
     * loadPackages clears it at its start, so no second request goes out while one is in flight.
     */
    var loading = false
    var initialized = false
    lateinit var packageAdapter: UserPackageAdapter
    /**
     * Handed to UserPackageAdapter when it is created. registrationLauncher clears it and notifies
     * the adapter before a reload, and the scroll listener compares its size with currentPage *
     * perPage.
     */
    val packages = ArrayList<CategoryUserPackagePackages>()
    var pendingPackages = ArrayList<CategoryUserPackageFreePlan>()
    val categoryPackages = ArrayList<CategoryUserPackagePackages>()
    /**
     * Page number sent with each request, starting at 1; with perPage 10, page 1 asks for the
     * first 10 packages.
     */
    var currentPage = 1
    /**
     * Kept as a String because it goes straight into a BasicNameValuePair; the scroll listener
     * parses it with toInt() to get 10.
     */
    val perPage = "10"
    /**
     * Both launchers are registered as fields so registration happens before the activity starts,
     * which the result API requires. This callback ignores the result, so returning from
     * AdsLimitPkgListActivity changes nothing here.
     */
    val addLimitLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult? -> }
    /**
     * Reloads only when the result is OK, the activity is neither finishing nor destroyed, and
     * UserHelper reports the user as registered. The list is cleared and the adapter notified
     * before currentPage is reset and loadPackages runs, so the reload starts from an empty list
     * at page 1.
     */
    val registrationLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK && !isFinishing && !isDestroyed && UserHelper.isRegistered()) {
            packages.clear()
            packageAdapter.notifyDataSetChanged()
            currentPage = 1
            loadPackages()
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        // Theme and edge-to-edge are set before this inflation, so the inflated views use them.
        val root = layoutInflater.inflate(2131623974, null, false)
        // Every required child view must be present; otherwise the first missing id is reported
        var missingId = 2131427703
        // Runs once; any break skips the return and reaches the throw with missingId naming the
        // lookup that failed.
        bind@ do {
            val addLimitButton =
                ViewBindings.findChildViewById<CustomCardButton>(root, 2131427703) ?: break@bind
            missingId = 2131428586
            val firstTextView =
                ViewBindings.findChildViewById<CustomTextView>(root, 2131428586) ?: break@bind
            missingId = 2131428830
            if (ViewBindings.findChildViewById<LinearLayoutCompat>(root, 2131428830) == null) break@bind
            missingId = 2131428846
            if (ViewBindings.findChildViewById<LinearLayoutCompat>(root, 2131428846) == null) break@bind
            // Cast after four lookups succeed; a root of another type would raise
            // ClassCastException rather than the missing-view error.
            val layout = root as ConstraintLayout
            missingId = 2131429319
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(root, 2131429319) ?: break@bind
            missingId = 2131429544
            val packageList = ViewBindings.findChildViewById<RecyclerView>(root, 2131429544) ?: break@bind
            missingId = 2131429603
            val secondTextView =
                ViewBindings.findChildViewById<CustomTextView>(root, 2131429603) ?: break@bind
            missingId = 2131429604
            val thirdTextView =
                ViewBindings.findChildViewById<CustomTextView>(root, 2131429604) ?: break@bind
            missingId = 2131429607
            val fourthTextView =
                ViewBindings.findChildViewById<CustomTextView>(root, 2131429607) ?: break@bind
            missingId = 2131429608
            val fifthTextView =
                ViewBindings.findChildViewById<CustomTextView>(root, 2131429608) ?: break@bind
            missingId = 2131429880
            val headerView = ViewBindings.findChildViewById<View>(root, 2131429880) ?: break@bind
            val header = ToolbarBinding.bind(headerView)
            missingId = 2131429883
            if (ViewBindings.findChildViewById<RelativeLayout>(root, 2131429883) == null) break@bind
            // Built only after all twelve lookups pass. The two LinearLayoutCompat views and the
            // RelativeLayout are checked for presence only and are not kept.
            binding = ListItemBinding(
                layout, addLimitButton, firstTextView, progressBar, packageList,
                secondTextView, thirdTextView, fourthTextView, fifthTextView, header
            )
            setContentView(layout)
            AppUtility.applyTopInset(
                this,
                if (AppUtility.isNightMode(this)) R.color.pentanionBlackDatk else R.color.mute_txt
            )
            ((binding.badge as ToolbarBinding).titleView as CustomTextView).text = AppUtility.translate(
                this,
                this.getString(R.string.account_overview)
            )
            (binding.title as View).setOnClickListener(this)
            ((binding.badge as ToolbarBinding).container as View).setOnClickListener(this)
            (binding.thumbnail as View).setOnClickListener(this)
            (binding.subtitle as View).setOnClickListener(this)
            (binding.date as View).setOnClickListener(this)
            (binding.price as View).setOnClickListener(this)
            (binding.icon as View).setOnClickListener(this)
            (binding.price as View).visibility = if ((isBannerPurchasePlanEnable())) View.VISIBLE else View.GONE
            // The adapter is created before the RecyclerView receives it, and the item animator is
            // then removed, so notifyDataSetChanged redraws rows without change animations.
            packageAdapter = UserPackageAdapter(packages)
            (binding.actions as RecyclerView).itemAnimator = null
            (binding.actions as RecyclerView).adapter = packageAdapter
            (binding.actions as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Called on every scroll step. The end counts as reached when the first visible
                // position plus the visible child count is at least the item count; for example,
                // 10 items with 6 visible from position 4 gives 6 + 4 >= 10.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val linearLayoutManager: LinearLayoutManager =
                        recyclerView.layoutManager as LinearLayoutManager
                    val visibleItemCount = linearLayoutManager.childCount
                    val totalItemCount = linearLayoutManager.itemCount
                    val pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition()
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // Asks for more only while the list is smaller than currentPage full
                        // pages: with currentPage 1 and perPage 10, 9 packages passes and 10 does
                        // not.
                        if (packages.size < currentPage * perPage.toInt()) {
                            if (loading) {
                                loadPackages()
                            }
                        }
                    }
                }
            })
            // The first load runs last, after the adapter and scroll listener are attached, so
            // results arrive into a ready list.
            loadPackages()
            return
        } while (false)
        throw NullPointerException(
            "Missing required view with ID: " + root.resources.getResourceName(missingId)
        )
    }

    override fun onResume() {
        super.onResume()
        AnalyticsLogger.logScreenView(this, "MzadAccountOverview")
    }

    /**
     * Matches by reference (===) against the bound views; a view not listed here does nothing.
     */
    override fun onClick(v: View) {
        if (v === (binding.badge as ToolbarBinding).container) {
            finish()
        } else if (v === binding.title) {
            // The Intercom user is updated on every tap, before the messenger is presented.
            AppUtility.updateIntercomUser()
            Intercom.client().present()
        } else if (v === binding.thumbnail) {
            val intent = Intent(this, AdsLimitPkgListActivity::class.java)
            addLimitLauncher.launch(intent)
        } else if (v === binding.subtitle) {
            val intent = Intent(this, AdsStatisticActivity::class.java)
            startActivity(intent)
        } else if (v === binding.date) {
            // An unregistered user is sent to RegistrationActivity through registrationLauncher,
            // whose callback reloads the packages after a successful return.
            if (UserHelper.isRegistered()) {
                val intentActive = Intent(this, AutoRenewAdListingActivity::class.java)
                intentActive.putExtra("accountOverview", true)
                startActivity(intentActive)
            } else {
                val intent = Intent(this, RegistrationActivity::class.java)
                // The animation options go with the launch, so the transition uses activtiy_in and
                // activity_out.
                val options: ActivityOptionsCompat = AppUtility.makeAnimationOptions(
                    this, R.anim.activtiy_in, R.anim.activity_out
                )
                registrationLauncher.launch(intent, options)
            }
        } else if (v === binding.price) {
            val intentActive = Intent(this, BannerPlansActivity::class.java)
            startActivity(intentActive)
        } else if (v === binding.icon) {
            val intentActive = Intent(this, RepostPlansActivity::class.java)
            startActivity(intentActive)
        }
    }

    /**
     * Clears loading first, so scroll events cannot send a second request, then shows the footer.
     * With a network it sends page and perPage through ApiClient.getWithTokenRefresh with
     * JsonResponseHandler code 9. Offline it hides the footer and shows a toast; loading then
     * stays false, so the scroll listener sends nothing until something sets it again.
     */
    fun loadPackages() {
        loading = false
        (binding.footer as View).visibility = View.VISIBLE
        // currentPage is converted for the request, so page 1 is sent as "1".
        val page = currentPage.toString()
        val getPackages = JsonResponseHandler(this, 9)
        // The handler is created before this check, but it is passed on only when a request goes
        // out.
        if (AppUtility.isNetworkAvailable()) {
            val requestParams = ArrayList<BasicNameValuePair>()
            requestParams.add(
                BasicNameValuePair(
                    "page",
                    page
                )
            )
            requestParams.add(BasicNameValuePair("perPage", perPage))
            ApiClient.getWithTokenRefresh(
                this, "/get-category-user-packages", requestParams, getPackages
            )
        } else {
            (binding.footer as View).visibility = View.GONE
            AppUtility.showNoInternetToast()
        }
    }
}
