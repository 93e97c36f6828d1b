/*
 * Routes the callbacks of one asynchronous JSON request to one of four flows, chosen by the
 * integer mode: loading a product for the ad highlight screen, loading a page of companies,
 * loading a product's comments, or refreshing the access token. Each of onStart, onSuccess and
 * onFailure switches on mode and casts the stored context to the activity that flow expects, then
 * updates that activity's views and paging counters directly. The reload flag changes each flow:
 * it picks refresh versus first load, replace versus append, or retry versus first attempt. The
 * token flow writes tokens through UserHelper and reports the outcome to ApiClient's refresh
 * state.
 */
package com.dravemex.dravemex.activities

import app.adapters.CompanyListAdapter
import android.content.Context
import android.text.TextUtils
import android.view.View
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.beldetro.pro.uikit.UserHelper
import com.dravemex.models.Comment
import com.dravemex.models.ServerResultComment
import com.dravemex.dravemex.R
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import app.filter.BackgroundTask
import app.filter.SubCategoryLoader
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import listeners.AppUpdateHolder
import org.json.JSONException
import org.json.JSONObject
import app.jalrinia.TextFormatter
import logging.DebugLog

/**
 * One instance serves one request; mode is fixed at construction, so every callback of that
 * request takes the same branch.
 */
class MultiModeResponseHandler : JsonHttpResponseHandler {

    // 0 = ad highlight product, 1 = fetch companies, 2 = fetch comments, 3 = token refresh
    @JvmField
    val mode: Int

    /**
     * In modes 0 and 1 it marks a repeat or swipe refresh rather than a first load. In mode 2 it
     * means replace the comment list rather than append, and it is cleared after each response. In
     * mode 3 it marks a retried refresh, so a failure ends the refresh instead of retrying.
     */
    @JvmField
    var reload: Boolean

    /**
     * Must be an AdHighlightActivity, CompanyListActivity or ProductDetailsActivity for modes 0, 1
     * and 2; a different type throws ClassCastException at the first callback. In mode 3 it is
     * only passed on to ApiClient.refreshAccessToken.
     */
    @JvmField
    val context: Context

    /**
     * Used for modes 0 to 2; the activity passed must be the subclass that the chosen mode casts
     * to.
     */
    constructor(activity: BaseActivity, reload: Boolean, mode: Int) {
        this.mode = mode
        this.context = activity
        this.reload = reload
    }

    /**
     * Token refresh constructor: mode 3 sends every callback to the else branches, and no activity
     * cast happens.
     */
    constructor(context: Context, reload: Boolean) {
        this.mode = 3
        this.reload = reload
        this.context = context
    }

    override fun onStart() {
        when (mode) {
            0 -> {
                val activity = context as AdHighlightActivity
                activity.runOnUiThread(BackgroundTask(18))
            }
            1 -> {
                super.onStart()
                val activity = context as CompanyListActivity
                val progress = activity.progressBar
                // The spinner appears only for the first page of a non-refresh load; a swipe
                // refresh is ended in onSuccess through swipeRefreshLayout instead.
                if (progress != null && activity.pageNumber == 1 && !reload) {
                    progress.visibility = View.VISIBLE
                }
            }
            2 -> {
                val activity = context as ProductDetailsActivity
                if (!reload) {
                    // Paired with the toggle at the end of onSuccess and in onFailure, which use
                    // the same !reload condition, so the progress view returns to its previous
                    // state once the request ends.
                    ProductDetailsActivity.toggleVisibility(activity.commentsProgress, activity)
                }
                // Load-more stays hidden while the request runs; onSuccess decides whether to show
                // it again.
                activity.loadMoreView.visibility = View.GONE
            }
            else -> super.onStart()
        }
    }

    /**
     * Plain text responses go straight to the base handler in every mode.
     */
    override fun onSuccess(statusCode: Int, headers: Array<Header>, responseString: String) {
        when (mode) {
            0 -> super.onSuccess(statusCode, headers, responseString)
            else -> super.onSuccess(statusCode, headers, responseString)
        }
    }

    override fun onSuccess(statusCode: Int, headers: Array<Header>, jsonResponse: JSONObject) {
        when (mode) {
            0 -> {
                val activity = context as AdHighlightActivity
                // Stored on the activity before any check; if parsing yields null, the loader is
                // hidden and nothing else changes.
                activity.product = ResponseParser.parseProduct(jsonResponse)
                activity.binding!!.loader.visibility = View.GONE

                val product = activity.product
                if (product != null) {
                    // On a first load, a deleted or unapproved product skips this screen: its
                    // details open and this activity finishes. With reload true, the highlight
                    // views are shown even for such a product.
                    if (!reload && (product.isDeleted || !product.isApproved)) {
                        activity.openProductDetails()
                        activity.finish()
                    } else {
                        activity.binding!!.contentPanel.visibility = View.GONE
                        activity.binding!!.overlay.visibility = View.VISIBLE
                        activity.binding!!.actionButton.visibility = View.VISIBLE
                        activity.product?.let {
                            // Subcategories are requested by the product's category id as a
                            // string.
                            SubCategoryLoader.loadSubCategories(
                                activity, it.categoryId.toString(), AppUpdateHolder(12, it, false, activity)
                            )
                        }
                    }
                }
            }
            1 -> {
                val activity = context as CompanyListActivity
                TextFormatter.checkConcat("", "value", jsonResponse)

                // A refresh ends the swipe indicator; a normal load hides the progress bar shown
                // in onStart.
                if (reload) {
                    activity.swipeRefreshLayout.isRefreshing = false
                } else {
                    activity.progressBar.visibility = View.GONE
                }

                // The raw response is cached under the key "companies" before parsing.
                SharedPreferencesHelper.getInstance().setString("companies", jsonResponse.toString())
                val newItems = ResponseParser.parseCompanies(jsonResponse)
                // Read before addAll, so it is the position of the first new row: 20 existing rows
                // plus 10 new ones give notifyItemRangeInserted(20, 10).
                val lastIndex = activity.companiesAdapter!!.itemList.size
                // An empty list gets a new adapter instead of an insert notification; the cast
                // below requires companies to be an ArrayList.
                val wasEmpty = activity.companies.size == 0

                activity.companies.addAll(newItems)

                if (wasEmpty) {
                    activity.companiesAdapter = CompanyListAdapter(activity, activity.companies as ArrayList<com.dravemex.models.Companies>, activity)
                    activity.recyclerView.adapter = activity.companiesAdapter
                } else {
                    activity.companiesAdapter!!.notifyItemRangeInserted(lastIndex, newItems.size)
                }

                // The page number advances only on success; onFailure leaves it unchanged, so the
                // same page is requested again.
                activity.pageNumber++
                if (activity.companies.size == 0) activity.resultCountText.visibility = View.VISIBLE
                else activity.resultCountText.visibility = View.GONE
            }
            2 -> {
                val activity = context as ProductDetailsActivity
                TextFormatter.checkConcat(">", "value", jsonResponse)

                activity.shareContainer.visibility = View.VISIBLE
                activity.touchArea.visibility = View.VISIBLE
                activity.companyBadgeLayout.visibility = View.VISIBLE

                // These related loads start before comment parsing, so they run even when the
                // comment JSON is malformed.
                ProductDetailsActivity.loadSimilarProducts(activity)
                activity.loadRelatedUserAds()
                ProductDetailsActivity.loadCategoryRelatedLots(activity)

                val commentWrapper = ServerResultComment()
                // The list is assigned only after every entry parses, so one malformed comment
                // drops the whole page rather than keeping part of it. Every key read with
                // getString is required; userId and whatsApp may be absent.
                try {
                    if (jsonResponse.has("commentsCount")) {
                        commentWrapper.commentCount = jsonResponse.getString("commentsCount")
                    }
                    val commentList = java.util.ArrayList<Comment>()
                    val commentArray = jsonResponse.getJSONArray("productComments")
                    for (i in 0 until commentArray.length()) {
                        val obj = commentArray.getJSONObject(i)
                        val comment = Comment()
                        comment.commentId = obj.getString("commentId")
                        comment.userCountryCode = obj.getString("userCountryCode")
                        comment.userName = obj.getString("userName")
                        comment.userNum = obj.getString("userNumber")
                        // A missing userId becomes 0 through optLong.
                        comment.userId = obj.optLong("userId")
                        comment.text = obj.getString("comment")
                        comment.commentDate = obj.getString("commentTimeFormatted")
                        comment.userImageUrl = obj.getString("userImageUrl")
                        if (obj.has("whatsApp")) {
                            comment.whatsApp = obj.getString("whatsApp")
                        }
                        commentList.add(comment)
                    }
                    commentWrapper.comments = commentList
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                try {
                    // A count such as "7" gives the translated comments label followed by "(7)"; a
                    // non-numeric count falls back to the label alone.
                    activity.commentCount = Integer.parseInt(commentWrapper.commentCount)
                    activity.categoryText.text =
                        AppUtility.translate(activity, activity.getString(R.string.comments)) + "(" + activity.commentCount + ")"
                } catch (nfe: NumberFormatException) {
                    activity.categoryText.text =
                        AppUtility.translate(activity, activity.getString(R.string.comments))
                    nfe.printStackTrace()
                }

                activity.lastUpdateTime = "0"
                val comments = commentWrapper.comments

                // The comment page advances even when the page is empty.
                activity.commentPage++
                if (comments!!.isNotEmpty()) {
                    // A reload replaces the list with this page; otherwise the page is appended to
                    // the comments already shown.
                    if (reload) activity.comments = comments
                    else activity.comments.addAll(comments)

                    ProductDetailsActivity.setupUserAds(activity)
                    activity.similarAdsLayout.visibility = View.GONE
                    activity.locationText.visibility = View.GONE

                    // Load-more shows only while canLoadMoreComments is still true; the first
                    // empty page sets it to false below.
                    if (activity.canLoadMoreComments) activity.loadMoreView.visibility = View.VISIBLE
                    else activity.loadMoreView.visibility = View.GONE
                } else {
                    // An empty page ends paging for this product.
                    activity.canLoadMoreComments = false
                    if (reload) {
                        activity.comments.clear()
                        ProductDetailsActivity.setupUserAds(activity)
                    }
                    activity.loadMoreView.visibility = View.GONE
                    // When earlier pages are still listed, the comments header stays; with no
                    // comments at all, similar ads are shown in their place.
                    if (activity.comments.size != 0) {
                        activity.categoryText.visibility = View.VISIBLE
                        activity.similarAdsLayout.visibility = View.GONE
                        activity.locationText.visibility = View.VISIBLE
                    } else {
                        activity.categoryText.visibility = View.GONE
                        activity.similarAdsLayout.visibility = View.VISIBLE
                        activity.locationText.visibility = View.GONE
                    }
                }

                if (!reload) {
                    ProductDetailsActivity.toggleVisibility(activity.commentsProgress, activity)
                }
                // A short page hides load-more whatever was decided above: 7 comments hide it,
                // while 10 keep the earlier choice.
                if (comments.size < 10) {
                    activity.loadMoreView.visibility = View.GONE
                }
                // Cleared so the next load-more request appends instead of replacing.
                reload = false
            }
            else -> { // mode 3 or default: token parsing
                var tokenSaved = false
                if (jsonResponse != null) {
                    try {
                        if (jsonResponse.has("access_token")) {
                            val loginInfo = ResponseParser.parseToken(jsonResponse)
                            // The access token, token type and refresh token must all be non-empty
                            // and expires_in must be positive; otherwise tokenSaved stays false
                            // and the failure path below runs.
                            if (!TextUtils.isEmpty(loginInfo.access_token) &&
                                !TextUtils.isEmpty(loginInfo.token_type) &&
                                !TextUtils.isEmpty(loginInfo.refresh_token)
                            ) {
                                if (loginInfo.expires_in <= 0) {
                                    "Invalid expires_in: " + loginInfo.expires_in
                                } else {
                                    // The stored header value is the type and token joined by one
                                    // space, for example "Bearer abc".
                                    val accessToken: String = loginInfo.token_type + " " + loginInfo.access_token
                                    UserHelper.saveAccessToken(accessToken)
                                    UserHelper.saveRefreshToken(loginInfo.refresh_token)
                                    // expires_in is in seconds: 3600 gives an expiry of now plus
                                    // 3,600,000 ms.
                                    val expiresAt = System.currentTimeMillis() + loginInfo.expires_in * 1000

                                    UserHelper.saveExpireTime(expiresAt)
                                    tokenSaved = true
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception while parsing or saving is logged and counted as not
                        // saved.
                        DebugLog.log("Failed: ", e, "value")
                    }
                }

                if (tokenSaved) {
                    // A saved token clears ApiClient's refresh state and returns, so no retry
                    // starts.
                    ApiClient.resetRefreshState()
                    return
                }

                // The token could not be refreshed: retry unless another refresh already replaced it
                if (!reload) {
                    // On a first attempt, a refresh token held by ApiClient that differs from the
                    // stored one only resets the state; otherwise refreshAccessToken is called
                    // with true.
                    val currentToken = UserHelper.getRefreshToken()
                    if (ApiClient.refreshToken != null && ApiClient.refreshToken != currentToken) {
                        ApiClient.resetRefreshState()
                    } else {
                        ApiClient.refreshAccessToken(context, true)
                    }
                } else {
                    // A retry whose response also gave no usable token ends the refresh.
                    ApiClient.failRefresh()
                }
            }
        }
    }

    override fun onFailure(statusCode: Int, headers: Array<Header>, responseString: String, throwable: Throwable) {
        when (mode) {
            0 -> {
                // On failure the content panel comes back and the scroll area, overlay and loader
                // are hidden, after a no-internet toast.
                AppUtility.showNoInternetToast()
                val activity = context as AdHighlightActivity
                activity.binding!!.contentPanel.visibility = View.VISIBLE
                activity.binding!!.scrollArea.visibility = View.GONE
                activity.binding!!.overlay.visibility = View.GONE
                activity.binding!!.loader.visibility = View.GONE
            }
            1 -> {
                val activity = context as CompanyListActivity
                // Safe call, because onStart also checks progressBar for null.
                activity.progressBar?.visibility = View.GONE
                if (reload) activity.swipeRefreshLayout.isRefreshing = false
                // The item count did not grow, so the next scroll may ask for the page again.
                activity.needsReload = false
            }
            2 -> {
                // Undoes the toggle from onStart under the same condition.
                if (!reload) {
                    val activity = context as ProductDetailsActivity
                    ProductDetailsActivity.toggleVisibility(activity.commentsProgress, activity)
                }
                // Cleared on failure too, so the next request appends.
                reload = false
            }
            else -> {
                // A failed HTTP call in token mode ends the refresh at once, without the retry
                // that a bad success body can trigger.
                ApiClient.failRefresh()
            }
        }
    }
}
