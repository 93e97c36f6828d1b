package com.dravemex.dravemex.fragments

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import app.analytics2.AnalyticsLogger
import app.jalrinia.TextFormatter
import app.media.AppConfig
import app.filter.BackgroundTask
import com.beldetro.pro.uikit.User
import com.dravemex.dravemex.activities.UserProductsActivity
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import org.json.JSONObject
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import app.text.StringUtils

/**
 * Handles the profile response for a ProductListFragment. The profile User is kept at index 0 of
 * fragment.products, and listings follow it.
 */
class UserProductsResponseHandler(private val fragment: ProductListFragment) : JsonHttpResponseHandler() {

    override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {

         fragment.progressBar?.visibility = android.view.View.GONE

        if (fragment.activity != null) {
            fragment.activity?.runOnUiThread(BackgroundTask(25))
        }
    }

    override fun onStart() {

        // The spinner replaces the list only while nothing is loaded, so later pages keep the rows
        // already shown.
        if (fragment.ads.size == 0) {
             fragment.productRecycler?.visibility = android.view.View.GONE

             fragment.progressBar?.visibility = android.view.View.VISIBLE

        }
    }

    override fun onSuccess(statusCode: Int, headers: Array<Header>?, jsonResponse: JSONObject) {

        val products = fragment.ads as ArrayList<Any>

        // The response can arrive after the fragment is detached or its activity is destroyed. The
        // view updates and requireActivity() calls below need a live host, so the response is
        // dropped.
        if (!fragment.isAdded) {
            return
        }

        val hostActivity = fragment.hostActivity

        if (hostActivity == null || hostActivity.isDestroyed) {
            return
        }

        val responseString = TextFormatter.join(":", "value", jsonResponse)

        if (!AppConfig.loggingDisabled) {

            Log.d("jsonresponseFrgmnt:", responseString)

        }

        val result = ResponseParser.parseServerResultProduct(jsonResponse)

        val user: User = User()

         fragment.user = user

        user.userName = result.userName

        user.isAgent = result.isAgent

        user.userCountryCode = result.userCountry

        user.userPhoto = result.userPhoto

        user.userNumber = result.userNumber

        user.userId = result.userId

        user.email = result.userEmail

        user.userNumberOfAds = result.userNumberofAds

        user.userShortDescription = result.userShortDescription

        user.isCompnany = result.isCompany

        user.latitude = result.latitude

        user.longitude = result.longitide

        user.setLocationName(result.locationName)

        user.setUserProfileUrl(result.userProfileUrl)

        user.setIsFollowed(result.isFollowed)

        user.setIsUserBlocked(result.isUserBlocked)

        user.setFollowers(result.followers)

        user.setFollowing(result.following)

        user.setRepostDaysMustPass(result.repostDaysMustPass)

         user.activeRepostPackage = result.repostPackage

         fragment.searchText = result.userProfileUrl

        // The header row is inserted only once. On later pages index 0 already holds a User, so
        // this one is not added; the adapter's notifyItemChanged(0) below redraws that row.
        if (products.isEmpty()) {
            products.add(user)
        }

        UserProductsActivity.notificationBadge.visibility = android.view.View.VISIBLE

        UserProductsActivity.notificationBadge.text = user.userName

        (fragment.requireActivity() as UserProductsActivity).userId = user.getUserId()

        (fragment.requireActivity() as UserProductsActivity).user = (user)

        val phoneNumber = AppUtility.getFullPhoneNumber(user)

        val userName = (fragment.requireActivity() as UserProductsActivity).user!!.getUserName()

        val params = Bundle()

        if (!TextUtils.isEmpty(phoneNumber)) {
            params.putString("owner_number", phoneNumber)
        }

        if (!TextUtils.isEmpty(userName)) {
            params.putString("owner_name", userName)
        }

        // Send the event
        AnalyticsLogger.logEvent(fragment.requireActivity() as UserProductsActivity, params, 16)

        // A null or blank coordinate falls back to "25.3" or "51.6", so the fragment always gets a
        // non-empty location string.
        fragment.latitude = if (user.latitude != null) {
            if (user.latitude.isNotEmpty()) user.latitude else "25.3"
        } else "25.3"

        fragment.longitude = if (user.longitude != null) {
            if (user.longitude.isNotEmpty()) user.longitude else "51.6"
        } else "51.6"

         fragment.sortOrder = (user.getLocationName())

         fragment.followStatus = (user.getIsFollowed())

         fragment.toggleFollowStatus()

        // This check ignores case. Only "0" hides the more button; any other value shows it.
        if (StringUtils.equals(user.isCompnany, "0", true)) {
             UserProductsActivity.moreButton.visibility = android.view.View.GONE
        } else {
             UserProductsActivity.moreButton.visibility = android.view.View.VISIBLE
        }

        fragment.adapter?.subtitle = (user.getFollowers())

        fragment.adapter?.loadingDone = (fragment.isMyProduct)

        fragment.adapter?.notifyItemChanged(0)

        val newProducts = result.products

        if (newProducts.isEmpty()) {
             fragment.isRefreshing = true
        }

        // A first page with no listings shows the footer instead of inserting rows.
        if (fragment.pageNumber == 1 && newProducts.isEmpty()) {
             fragment.footerLayout?.visibility = android.view.View.VISIBLE

             fragment.productRecycler?.visibility = android.view.View.VISIBLE
        } else {
             fragment.productRecycler?.visibility = android.view.View.VISIBLE

             fragment.footerLayout?.visibility = android.view.View.GONE

            // Example: a header plus 10 earlier items gives currentSize 11, so 10 new items are
            // announced at positions 11 to 20.
            val currentSize = products.size

            products.addAll(newProducts)

            fragment.adapter?.notifyItemRangeInserted(currentSize, newProducts.size)
        }

         fragment.progressBar?.visibility = android.view.View.GONE

        // The notification count is refreshed only on page 1, and not when opened from user
        // products.
        if (fragment.pageNumber == 1 && !fragment.isFromUserProduct) {

             fragment.viewBindingHolder?.fetchNotifications(1, 1, "REQUEST_REFRESH_NOTIFICIATION_COUNT")

        }
    }
}
