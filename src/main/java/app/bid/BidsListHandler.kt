/*
 * Processes the JSON reply to a paged lot-list request and writes the results straight into the
 * list activity's lot list, adapter and paging counters. The reset flag chooses the currentPage
 * sequence, which can clear the list, while otherwise nextPage is advanced. The withHeader flag
 * puts integer entries ahead of the lots, and withTimer or withHeader restarts the adapter's
 * per-second refresh timer. Both success and failure hide the progress bar and clear isRequesting
 * so that the activity can issue another request.
 */
package app.bid

import android.text.TextUtils
import android.util.Log
import android.view.View
import app.adapter.BidTab
import app.adapter.BidsAdapter
import app.banner.BidRefreshTask
import app.jalrinia.TextFormatter
import app.media.AppConfig
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import com.dravemex.binding.activity.BidCategoriesListActivity
import com.dravemex.binding.network.ResponseParser
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility
import com.squareup.picasso.Picasso
import java.util.Timer
import org.json.JSONObject

class BidsListHandler(
    val activity: BidCategoriesListActivity,
    val reset: Boolean,
    val withHeader: Boolean,
    val withTimer: Boolean
) : JsonHttpResponseHandler() {

    override fun onSuccess(
        statusCode: Int,
        headers: Array<Header?>?,
        json: JSONObject?
    ) {
        // lots is the activity's own list, so the additions below reach the adapter once it is
        // notified.
        val lots = activity.lotList

        val logMessage = TextFormatter.withPrefix("Data -->", "value", json)
        if (!AppConfig.loggingDisabled) {
            Log.d("ActiveLotsBidding", logMessage)
        }

        val response = ResponseParser.parseBidsList(json)
        
        activity.viewBinding.progressBar.visibility = View.GONE
        activity.viewBinding.pagerFrame.visibility = View.VISIBLE
        activity.viewBinding.listView.visibility = View.VISIBLE

        // The list is cleared before the status is checked, so a reset first page empties it even
        // when the reply has no lots.
        if (reset && activity.currentPage == 1) {
            lots.clear()
            activity.lotAdapter.notifyDataSetChanged()
        }

        when (response.status) {
            0 -> {
                if (response.data.isNullOrEmpty()) {
                    // An empty reset page stores the message in the adapter's shared emptyText,
                    // using the localized no-lots string when the message is empty. It then moves
                    // to the nextPage sequence from page 1 and fetches again at once.
                    if (reset) {
                        // fallback for empty
                        val msg = if (TextUtils.isEmpty(response.message)) AppUtility.localize(activity, activity.getString(R.string.no_active_lots)) else response.message
                        BidsAdapter.emptyText = msg
                        activity.isFirstPageLoaded = true
                        activity.isLoading = true
                        activity.nextPage = 1
                        activity.fetchLots(true, false, withTimer)
                    } else {
                        activity.isSecondPageLoaded = true
                        // An empty non-reset page ends the second sequence. If nothing was loaded
                        // at all, the list and tabs are hidden and the message is shown instead.
                        if (lots.isEmpty()) {
                            activity.viewBinding.footerView.text = ""
                            activity.viewBinding.contentLayout.visibility = View.VISIBLE
                            activity.viewBinding.titleText.text = response.message
                            activity.viewBinding.tabsLayout.visibility = View.GONE
                            activity.viewBinding.pagerFrame.visibility = View.GONE
                        }
                    }
                } else {
                    activity.viewBinding.contentLayout.visibility = View.GONE
                    activity.viewBinding.tabsLayout.visibility = View.VISIBLE
                    activity.viewBinding.pagerFrame.visibility = View.VISIBLE

                    val count = activity.lotAdapter.items.size
                    // Warms Picasso's cache with each lot's main image before the rows bind.
                    for (detail in response.data.orEmpty()) {
                        Picasso.get().load(detail.lotMainImage).fetch()
                    }

                    // There are three insertion modes. The first reset page with a header puts a 0
                    // entry before the lots. The first nextPage page with a header appends a 0
                    // entry and its lots, and first adds 0 and 2 if the list is empty. Later pages
                    // just append.
                    if (activity.currentPage == 1 && withHeader && reset) {
                        lots.add(0)
                        lots.addAll(response.data.orEmpty())
                        activity.lotAdapter.notifyDataSetChanged()
                    } else if (activity.nextPage == 1 && withHeader) {
                        if (lots.isEmpty()) {
                            lots.add(0)
                            lots.add(2)
                        }
                        lots.add(0)
                        lots.addAll(response.data.orEmpty())
                        activity.lotAdapter.notifyDataSetChanged()
                    } else {
                        // Only the appended range is announced. For example, with 10 items and 5
                        // new lots this calls notifyItemRangeInserted(10, 5).
                        lots.addAll(response.data.orEmpty())
                        activity.lotAdapter.notifyItemRangeInserted(count, response.data.orEmpty().size)
                    }

                    // Timer update
                    if (withTimer || withHeader) {
                        // The old timer and pending runnable are cleared first so two refreshers
                        // never run together. A new timer runs only for the active or categories
                        // tab, first after 1000 ms and then every 1000 ms.
                        activity.lotAdapter.refreshTimer?.cancel()
                        activity.lotAdapter.mHandler.removeCallbacks(activity.lotAdapter.mRefreshRunnable)
                        if (activity.lotAdapter.tab == BidTab.TAB_ACTIVE_BIDS || activity.lotAdapter.tab == BidTab.TAB_CATEGORIES_BIDS) {
                            activity.lotAdapter.refreshTimer = Timer().apply {
                                schedule(BidRefreshTask(activity.lotAdapter, 6), 1000L, 1000L)
                            }
                        }
                    }

                    // Counters advance only for non-empty pages. For example, the first reset page
                    // raises currentPage from 1 to 2.
                    if (reset) {
                        activity.currentPage++
                    } else {
                        activity.nextPage++
                    }

                    // currentPage is 2 only just after the first reset page, so this listener is
                    // attached once per reset load.
                    if (reset && withHeader && activity.currentPage == 2) {
                        activity.viewBinding.listView.addOnLayoutChangeListener(ScrollEndListener(activity))
                    }
                }
            }
            // Status 1 only shows a default toast. Other status codes change nothing except
            // isRequesting.
            1 -> AppUtility.showDefaultToast()
        }
        activity.isRequesting = false
    }

    override fun onFailure(
        statusCode: Int,
        headers: Array<Header?>?,
        responseString: String?,
        throwable: Throwable?
    ) {
        // On failure the lots, counters and list visibility stay as they were.
        activity.viewBinding.progressBar.visibility = View.GONE
        activity.isRequesting = false
    }
}
