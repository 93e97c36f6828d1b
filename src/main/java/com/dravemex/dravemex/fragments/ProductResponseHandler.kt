/*
 * Handles the JSON response for one page of the user's own ads shown in UserAdsFragment. onStart
 * sets isLastPageLoaded to true, and onSuccess sets it back to false as its last step. In between,
 * onSuccess saves the user profile carried in the response and broadcasts a refresh. On page 1 it
 * rebuilds the static adapter, then appends the page's products, each with its category's plan
 * flag copied from the fragment's cached categories. When the first product on page 1 has an
 * auto-renew type and the host is AutoRenewAdListingActivity, updateUI styles that activity's
 * banner and logs an analytics event.
 */
package com.dravemex.dravemex.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.adapters.MyAdsAdapter
import app.analytics2.AnalyticsLogger
import app.jalrinia.TextFormatter
import app.filter.BackgroundTask
import app.media.AppConfig
import com.beldetro.pro.uikit.User
import com.beldetro.pro.uikit.UserHelper
import com.dravemex.models.Category
import com.dravemex.models.Product
import com.dravemex.models.ServerResultProduct
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.AutoRenewAdListingActivity
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import org.json.JSONObject
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler

class ProductResponseHandler(val fragment: UserAdsFragment) : JsonHttpResponseHandler() {
    override fun onStart() {
        fragment.isLastPageLoaded = true
        // The spinner is shown only while the list is empty, so later pages load without it.
        if (fragment.products.size == 0) {
            fragment.progressBar.visibility = View.VISIBLE
        }
    }

    override fun onSuccess(statusCode: Int, headers: Array<Header?>?, response: JSONObject?) {
        // The response can arrive after the fragment is detached or its activity is destroyed, so
        // those cases return before any view is touched.
        if (!fragment.isAdded || fragment.mActivity == null || fragment.mActivity.isDestroyed) return
        val resp: String = TextFormatter.join(":", "value", response)
        if (!AppConfig.loggingDisabled) Log.d("jsonresponseFrgmnt:", resp)
        var adList: List<Product?>
        val product_data: ServerResultProduct = ResponseParser.parseServerResultProduct(response)
        product_data.getRepostDaysMustPass()
        // Builds a User from the profile fields of the same response; it is saved and marked
        // loaded only when it has a non-empty user number.
        val user: User = User()
        user.setUserName(product_data.getUserName())
        user.setIsAgent(product_data.getIsAgent())
        user.setUserCountryCode(product_data.getUserCountry())
        user.setUserPhoto(product_data.getUserPhoto())
        user.setUserNumber(product_data.getUserNumber())
        user.setUserId(product_data.getUserId())
        user.setEmail(product_data.getUserEmail())
        user.setUserNumberOfAds(product_data.getUserNumberofAds())
        user.setUserShortDescription(product_data.getUserShortDescription())
        user.setIsCompnany(product_data.getIsCompany())
        user.setLatitude(product_data.getLatitude())
        user.setLongitude(product_data.getLongitide())
        user.setLocationName(product_data.getLocationName())
        user.setUserProfileUrl(product_data.getUserProfileUrl())
        user.setIsFollowed(product_data.getIsFollowed())
        user.setFollowers(product_data.getFollowers())
        user.setFollowing(product_data.getFollowing())
        user.setRepostDaysMustPass(product_data.getRepostDaysMustPass())
        user.setActiveRepostPackage(product_data.getRepostPackage())
        if (!TextUtils.isEmpty(user.getUserNumber())) {
            UserHelper.saveUser(user)
            UserHelper.setUserLoad(true)
        }
        // Sent on every successful response, before products are handled, so that receivers of
        // refreshMyAds also reload profile data.
        val broadCastIntent: Intent = Intent("refreshMyAds")
        broadCastIntent.putExtra("refreshUserProfileData", true)
        LocalBroadcastManager.getInstance(fragment.mActivity).sendBroadcast(broadCastIntent)
        fragment.progressBar.visibility = View.GONE
        adList = product_data.getProducts()
        // A page shorter than 50 items sets isRefreshing: 49 items set it, while exactly 50 leave
        // it unchanged.
        if (adList.size < 50) {
            fragment.isRefreshing = true
        }
        // Page 1 also requests a notification count refresh and decides between the list and the
        // empty layout.
        if (fragment.pageNumber == 1) {
            fragment.adsHelper?.fetchNotifications(1, 1, "REQUEST_REFRESH_NOTIFICIATION_COUNT")
            if (adList.size == 0) {
                fragment.recyclerView.visibility = View.GONE
                fragment.noDataLayout.visibility = View.VISIBLE
                UserAdsFragment.updateHeaderCount(0)
            } else {
                fragment.recyclerView.visibility = View.VISIBLE
                fragment.noDataLayout.visibility = View.GONE
                // Removal of the old items is notified before the list is cleared, and then both
                // the list and the static adapter are replaced, so later pages append to the new
                // adapter.
                if (fragment.products != null && UserAdsFragment.adapter != null) {
                    UserAdsFragment.adapter!!.notifyItemRangeRemoved(0, UserAdsFragment.adapter!!.items.size)
                    fragment.products!!.clear()
                }
                fragment.products = ArrayList()
                UserAdsFragment.adapter = MyAdsAdapter(
                    fragment.mActivity, fragment.products, ProductListActionListener(fragment)
                )
                fragment.recyclerView.adapter = UserAdsFragment.adapter
                // The header count is 0 for an empty first page and for
                // AutoRenewAdListingActivity, and 1 otherwise.
                if (fragment.mActivity is AutoRenewAdListingActivity) {
                    UserAdsFragment.updateHeaderCount(0)
                } else {
                    UserAdsFragment.updateHeaderCount(1)
                }
            }
            fragment.isInitialized = adList.size != 0
        }

        if (adList.size != 0) {
            if (fragment.pageNumber == 1) {
                // Only the first product of page 1 decides the auto-renew banner, and only when
                // its type is above zero.
                if (adList.get(0)!!.getAutoRenewType() > 0) {
                    if (fragment.mActivity is AutoRenewAdListingActivity) {
                        val activity: AutoRenewAdListingActivity = fragment.mActivity as AutoRenewAdListingActivity
                        updateUI(activity, adList.get(0)!!)
                    }
                }
            }
            // Later pages rely on the adapter created by an earlier page-1 response; without it,
            // the !! throws. The start is read before addAll, so with 50 items already present, 20
            // new ones are notified as 20 insertions starting at position 50.
            val startPos = UserAdsFragment.adapter!!.items.size
            // Copy the plan flag of each product's category onto the product
            for (product in adList) {
                val cachedCategories: ArrayList<Category>? = fragment.cachedItems
                val categoryId = product!!.getCategoryId().toString()
                val i = product
                var isPlanCategory = 0
                // The first matching category wins, and a product whose category is not cached
                // gets 0. cachedItems must be non-null here, or the !! throws.
                for (c in cachedCategories!!) {
                    if (c != null && c.getCatId() == categoryId.toInt()) {
                        isPlanCategory = c.getIsPlanCategory()
                        break
                    }
                }
                i.setIsAdsCategory(isPlanCategory)
            }
            fragment.products!!.addAll(adList)
            UserAdsFragment.adapter!!.notifyItemRangeInserted(startPos, adList.size)
        }
        fragment.isLastPageLoaded = false
    }

    /**
     * Hides the spinner and posts BackgroundTask(17) to the UI thread, only when the activity
     * reference is non-null.
     */
    override fun onFailure(statusCode: Int, headers: Array<Header?>?, responseString: String?, throwable: Throwable?) {
        fragment.progressBar.visibility = View.GONE
        if (fragment.mActivity != null) fragment.mActivity.runOnUiThread(BackgroundTask(17))
    }

    /**
     * Styles the activity from the product's auto-renew type. Type 2 hides tabsLayout and shows
     * the active label; type 1 shows it red with the expiry label; any other value shows it orange
     * with the renewal label. The metrics type maps 2 to 3, 1 to 2 and any other value to 1, and
     * it is logged as event 75.
     */
    @SuppressLint("SetTextI18n")
    private fun updateUI(
        activity: AutoRenewAdListingActivity,
        product: Product
    ) {
        val binding = activity.binding
        binding.tabsLayout.setVisibility(View.GONE)
        val autoRenewMetricsType: Int
        if (product.getAutoRenewType() == 2) {
            binding.footerView.setText(
                AppUtility.translate(
                    activity,
                    activity.getString(R.string.active)
                )
            )
            autoRenewMetricsType = 3
        } else {
            // The visible branches also set the title from the activity's notificationText.
            binding.tabsLayout.setVisibility(View.VISIBLE)
            binding.titleText.setText(activity.notificationText)
            val colorStateList: ColorStateList
            if (product.getAutoRenewType() == 1) {
                binding.footerView
                    .setText(
                        AppUtility.translate(
                            activity,
                            activity.getString(R.string.expiry)
                        )
                    )
                binding.tabsLayout.setBackgroundResource(R.drawable.background_red_box)
                colorStateList =
                    ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.colorRed))
                autoRenewMetricsType = 2
            } else {
                binding.footerView
                    .setText(AppUtility.translate(activity, activity.getString(R.string.renewal)))
                binding.tabsLayout.setBackgroundResource(R.drawable.background_orange_box)
                colorStateList =
                    ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.colorOrange))
                autoRenewMetricsType = 1
            }
            // The icon is tinted only in the two branches where tabsLayout stays visible.
            ImageViewCompat.setImageTintList(binding.iconView as ImageView, colorStateList)
        }
        val eventBundle: Bundle = Bundle()
        eventBundle.putString(
            "auto_renew_type",
            autoRenewMetricsType.toString()
        )
        // parent records 1 when the activity was opened from a push, otherwise 0.
        eventBundle.putString(
            "parent",
            (if (activity.fromPush) 1 else 0).toString()
        )
        AnalyticsLogger.logEvent(activity, eventBundle, 75)
    }
}
