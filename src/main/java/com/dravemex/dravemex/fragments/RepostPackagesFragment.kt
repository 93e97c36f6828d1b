/*
 * Shows a paged list of repost booster packages inside one pager tab and buys a chosen package.
 * The tab position from the arguments picks the query: position 0 asks for packageStatus 1 one
 * item per page and shows a localized instructions footer, while any other position asks for
 * packageStatus 0 twenty per page. loadHistory sends the current packageStatus, page and perPage
 * to the history endpoint. The scroll listener, swipe refresh and reloadWithPosition each lead
 * back into it. purchasePackage posts to the buy endpoint and hands the reply to
 * PurchaseResponseHandler, and the two result launchers chain confirmation into payment and back
 * into purchasePackage.
 */
package com.dravemex.dravemex.fragments

import app.adapters.RepostBoosterPackageAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import app.binding.StateBinding
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.beldetro.pro.uikit.User
import com.google.gson.Gson
import com.dravemex.custom.CustomTextView
import com.dravemex.models.AppSettingsData
import com.dravemex.dravemex.activities.ResponseHandler
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import app.callbacks.LoadMoreListener
import cz.msebera.android.httpclient.message.BasicNameValuePair
import org.json.JSONObject

class RepostPackagesFragment : BaseFragment() {
    /**
     * Assigned in onCreateView; purchasePackage and the response handlers use its progress view,
     * so they must not run before the view exists.
     */
    lateinit var binding: StateBinding
    var adapter: RepostBoosterPackageAdapter? = null
    var scrollListener: LoadMoreListener? = null
    var isLoadingMore = false
    var isLastPage = false
    lateinit var layoutManager: LinearLayoutManager
    /**
     * Package bought after a payment result returns OK (RepostResultListener action 2); if it is
     * null, that result does nothing.
     */
    var selectedPackage: User.RepostBoosterPackage? = null
    val items = ArrayList<User.RepostBoosterPackage>()
    /**
     * Both launchers are registered during construction, as registerForActivityResult requires
     * before the fragment is created. Action 1 receives the confirmation dialog result and action
     * 2 the payment result.
     */
    val confirmLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), RepostResultListener(this, 1))
    val paymentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), RepostResultListener(this, 2))

    /**
     * Paging starts at 1; reloadWithPosition resets it to 1.
     */
    var page = 1
    var perPage = 1
    var packageStatus = 1
    /**
     * Kept as a string because it is compared with "0" and passed to the adapter as is.
     */
    var position = "0"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AppUtility.setActivityTheme(mActivity)
        val view = inflater.inflate(2131624214, container, false)
        // Look up the layout's child views; the id of the first missing one is reported
        var id = 2131429038
        var stateBinding: StateBinding? = null
        // The do/while(false) runs once so that any break jumps straight to the null check below.
        // Several views are only checked for presence and are not kept in the binding.
        do {
            if (ViewBindings.findChildViewById<ImageView>(view, id) == null) break
            id = 2131429039
            val headerLayout = ViewBindings.findChildViewById<RelativeLayout>(view, id) ?: break
            id = 2131429040
            val headerText = ViewBindings.findChildViewById<CustomTextView>(view, id) ?: break
            id = 2131429319
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, id) ?: break
            id = 2131429468
            if (ViewBindings.findChildViewById<LinearLayout>(view, id) == null) break
            id = 2131429470
            if (ViewBindings.findChildViewById<CustomTextView>(view, id) == null) break
            id = 2131429472
            if (ViewBindings.findChildViewById<CustomTextView>(view, id) == null) break
            id = 2131429474
            val instructionText = ViewBindings.findChildViewById<CustomTextView>(view, id) ?: break
            id = 2131429481
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: break
            id = 2131429485
            if (ViewBindings.findChildViewById<CustomTextView>(view, id) == null) break
            id = 2131429486
            if (ViewBindings.findChildViewById<CustomTextView>(view, id) == null) break
            id = 2131429487
            if (ViewBindings.findChildViewById<RelativeLayout>(view, id) == null) break
            id = 2131429488
            if (ViewBindings.findChildViewById<CustomTextView>(view, id) == null) break
            id = 2131429723
            val swipeRefreshLayout = ViewBindings.findChildViewById<SwipeRefreshLayout>(view, id) ?: break
            id = 2131430221
            val divider = ViewBindings.findChildViewById<View>(view, id) ?: break
            stateBinding = StateBinding(view as RelativeLayout, headerLayout, headerText, progressBar, instructionText, recyclerView, swipeRefreshLayout, divider)
        } while (false)
        binding = stateBinding ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val bundle = arguments
        // A missing bundle or key falls back to 0, so the fragment defaults to the first-tab
        // query.
        position = bundle?.getInt("position", defaultPosition)?.toString() ?: defaultPosition.toString()
        // Same mapping as reloadWithPosition: "0" gives packageStatus 1 with perPage 1, and
        // anything else gives packageStatus 0 with perPage 20.
        if (position == defaultPosition.toString()) {
            packageStatus = 1
            perPage = 1
        } else {
            packageStatus = 0
            perPage = 20
        }

        val gson = Gson()
        // When no settings are stored, tokenString stays empty and the footer gets empty text.
        val iconString = SharedPreferencesHelper.getInstance().getString("mzadAppSettingsData", "")!!
        var tokenString = ""
        if (!iconString.isEmpty()) {
            val appSettingsData = gson.fromJson(iconString, AppSettingsData::class.java)
            // Passes true only when the app language is "ar", which selects the instruction text
            // returned.
            tokenString = appSettingsData.data.getRepostInstruction(LocaleHelper.getLanguage(mActivity) == "ar")
        }
        (binding.footerView as CustomTextView).text = HtmlCompat.fromHtml(tokenString, HtmlCompat.FROM_HTML_MODE_LEGACY)
        // The same layoutManager is also handed to LoadMoreListener below.
        layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        (binding.iconView as RecyclerView).layoutManager = layoutManager
        // Only the first tab shows the instructions footer.
        if (position == defaultPosition.toString()) {
            binding.footerView.visibility = View.VISIBLE
        } else {
            binding.footerView.visibility = View.GONE
        }
        adapter = RepostBoosterPackageAdapter(mActivity, items, position, ItemHolder(this))
        (binding.iconView as RecyclerView).adapter = adapter
        scrollListener = LoadMoreListener(this, layoutManager, 13)
        (binding.iconView as RecyclerView).addOnScrollListener(scrollListener!!)
        (binding.headerView as SwipeRefreshLayout).setOnRefreshListener(RepostResultListener(this, 0))
        // The first page is requested as soon as the view is built.
        loadHistory()
        return binding.contentView
    }


    /**
     * Copies the current packageStatus, page and perPage into query parameters and sends them with
     * token refresh. The reply goes to ResponseHandler with code 10. Without a network connection
     * only a toast is shown and no request is made.
     */
    fun loadHistory() {
        val packageStatus = packageStatus
        val page = page
        val perPage = perPage
        val handler = ResponseHandler(this, 10)
        if (AppUtility.isNetworkAvailable()) {
            val list = ArrayList<BasicNameValuePair>()
            try {
                list.add(BasicNameValuePair("packageStatus", packageStatus.toString()))
                list.add(BasicNameValuePair("page", page.toString()))
                list.add(BasicNameValuePair("perPage", perPage.toString()))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            ApiClient.getWithTokenRefresh(mActivity, "/get-repost-packages-history", list, handler)
        } else {
            AppUtility.showNoInternetToast()
        }
    }

    /**
     * Shows the progress view before the request. PurchaseResponseHandler hides it on success or
     * failure, and the offline branch hides it at once. The packageId is sent as a string in the
     * JSON body.
     */
    fun purchasePackage(repostBoosterPackage: User.RepostBoosterPackage) {
        binding.progressView.visibility = View.VISIBLE
        val repostId = repostBoosterPackage.packageId.toString()
        val responseHandler = PurchaseResponseHandler(this)
        if (AppUtility.isNetworkAvailable()) {
            val parameters = JSONObject()
            try {
                parameters.put("packageId", repostId)
            } catch (e: Exception) {
            }
            ApiClient.postWithTokenRefresh(mActivity, "/buy-repost-packages", parameters, responseHandler)
        } else {
            binding.progressView.visibility = View.GONE
            AppUtility.showNoInternetToast()
        }
    }

    /**
     * Resets the scroll listener and returns to page 1 before reloading, so a refresh, tab change
     * or finished purchase always starts from the first page. Note that the literal "0" is
     * compared here, not defaultPosition.
     */
    fun reloadWithPosition(position: String) {
        if (scrollListener != null) scrollListener!!.reset()
        page = 1
        this.position = position
        if (position == "0") {
            packageStatus = 1
            perPage = 1
        } else {
            packageStatus = 0
            perPage = 20
        }
        loadHistory()
    }

    companion object {
        /**
         * Tab position that selects packageStatus 1, one item per page and a visible footer.
         */
        const val defaultPosition = 0
    }
}
