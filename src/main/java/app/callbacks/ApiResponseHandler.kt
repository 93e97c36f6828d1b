/*
 * Handles the JSON replies of four kinds of request with one handler: notifications (kind 0),
 * deleting a saved card (kind 1), loading a home bid group (kind 2) and, for any other kind,
 * loading one bid's details. Each callback casts target to the screen that matches kind. A wrong
 * pairing of target and kind throws ClassCastException when the first callback runs. onStart shows
 * progress for kinds 0 and 1. onSuccess parses the reply and updates that screen, and onFailure
 * hides progress or shows the empty views. What position means depends on kind: a card index, a
 * group position, or a flag that is checked against 1.
 */
package app.callbacks

import android.os.Bundle
import com.loopj.android.http.JsonHttpResponseHandler
import cz.msebera.android.httpclient.Header
import android.text.TextUtils
import android.view.View
import app.analytics2.AnalyticsLogger
import app.jalrinia.TextFormatter
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.dravemex.binding.activity.BidDetailsActivity
import com.dravemex.dravemex.activities.SavedCardsActivity
import com.dravemex.dravemex.fragments.HomeCategoriesFragment
import com.dravemex.dravemex.notification.NotificationActivity
import com.dravemex.utils.AppUtility
import com.squareup.picasso.Picasso
import org.json.JSONObject

/**
 * The handler keeps a strong reference to target until the request finishes, and it does no checks
 * of its own before casting.
 */
class ApiResponseHandler(
    @JvmField val target: Any,
    val position: Int,
    val kind: Int
) : JsonHttpResponseHandler() {

    // For kind 1, the card at position when its delete is sent; it is looked up again on success.
    private val card = (target as? SavedCardsActivity)?.cards?.getOrNull(position)

    override fun onFailure(
        statusCode: Int,
        headers: Array<Header>?,
        responseString: String?,
        throwable: Throwable?
    ) {
        // Only kind decides what happens here; statusCode, headers and the response body are never
        // read.
        when (kind) {
            0 -> {
                (target as NotificationActivity).progressBar.visibility = View.GONE
                // Every failure shows the no-internet toast, whether the cause was a lost
                // connection or an error status from the server.
                AppUtility.showNoInternetToast()
            }
            1 -> {
                (target as SavedCardsActivity).progressBar!!.visibility = View.GONE
                // A failed delete is only printed to stdout, so the card stays in the list and on
                // screen.
                val s2 = "jsonresponseOrder:$throwable"
                println(s2)
            }
            2 -> {
                val fragment = target as HomeCategoriesFragment
                val v = HomeCategoriesFragment.INITIAL_VALUE
                // When its bids cannot load, the group at position is taken off the home screen.
                fragment.removeBidsGroup(position)
            }
            else -> {
                val activity = target as BidDetailsActivity
                // Bid details falls back to its detail text and to the empty state of the
                // similar-bids section.
                activity.displayView(activity.binding.detailTextI)
                activity.displaySimilarBidsView(activity.binding.emptyStateText)
            }
        }
    }

    override fun onStart() {
        // The progress bar shown here for kind 1 is hidden again in both onSuccess and onFailure;
        // for kind 0 it is hidden in onFailure.
        when (kind) {
            0 -> {
                (target as NotificationActivity).progressBar.visibility = View.VISIBLE
            }
            1 -> {
                super.onStart()
                (target as SavedCardsActivity).progressBar!!.visibility = View.VISIBLE
            }
            else -> {
                super.onStart()
            }
        }
    }

    override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
        when (kind) {
            // The kind 0 work runs on the activity's UI thread through ActionRunnable, which gets
            // this handler and position.
            0 -> {
                (target as NotificationActivity).runOnUiThread(ActionRunnable(this, position, 0))
            }
            1 -> {
                val activity = target as SavedCardsActivity
                activity.progressBar!!.visibility = View.GONE
                val statusResponse = com.dravemex.binding.network.ResponseParser.parseStatus(response)
                // A card is removed only when a of the parsed status is 0; any other value changes
                // nothing and logs no event.
                if (statusResponse.a == 0) {
                    // The card is removed where it is now, since an earlier removal may have
                    // shifted it from position; a card no longer listed is left alone.
                    val index = activity.cards.indexOf(card)
                    if (index >= 0) {
                        activity.cards.removeAt(index)
                        activity.cardsAdapter!!.notifyItemRemoved(index)
                    }
                    // For example, deleting the only card leaves size 0, so contentLayout becomes
                    // visible; if one card remains, it is hidden.
                    if (activity.cards.size == 0) {
                        activity.contentLayout?.visibility = View.VISIBLE
                    } else {
                        activity.contentLayout?.visibility = View.GONE
                    }
                    // The analytics event is logged only after a delete succeeds.
                    AnalyticsLogger.logEvent(activity, Bundle(), 19)
                }
            }
            2 -> {
                val fragment = target as HomeCategoriesFragment
                TextFormatter.logValue("MoreLots_Response-->", "value", response)
                // The raw reply is cached before it is parsed, so it is stored even when parsing
                // it fails.
                SharedPreferencesHelper.getInstance().setString(
                    "home_bidding_groups",
                    response.toString()
                )
                val bidsResponse = com.dravemex.binding.network.ResponseParser.parseBidsList(response)
                val v = HomeCategoriesFragment.INITIAL_VALUE
                // The parsed bids go into the group at position.
                fragment.showBids(position, bidsResponse)
            }
            else -> {
                val activity = target as BidDetailsActivity
                val bidDetailResponse = com.dravemex.binding.network.ResponseParser.parseBidDetail(response)
                // A status of 0 means the details can be shown; any other status only shows the
                // server's message.
                if (bidDetailResponse.status == 0) {
                    val bidDetail = bidDetailResponse.bidDetail
                    activity.bidDetail = bidDetail
                    if (bidDetail != null) {
                        val l = bidDetail.lotImages
                        if (l != null) {
                            for (s1 in l) {
                                val picassoInstance = Picasso.get()
                                // fetch() downloads each lot image into Picasso's cache without
                                // showing it.
                                picassoInstance.load(s1).fetch()
                            }
                        }
                    }
                    // When the message is empty, the translated "please wait" text is shown in its
                    // place.
                    activity.binding!!.detailTextI!!.text = if (TextUtils.isEmpty(bidDetailResponse.message)) {
                        AppUtility.translate(activity, activity.getString(R.string.loading_please_wait))
                    } else {
                        bidDetailResponse.message
                    }
                    if (activity.bidDetail != null) {
                        activity.initViews(true)
                        // Only an autoBid value of 1 turns on auto-bid; the error text and
                        // contentContainer are shown only in that case.
                        activity.isAutoBid = activity.bidDetail!!.autoBid == 1
                        if (activity.isAutoBid) {
                            activity.binding!!.errorText!!.text = AppUtility.translate(activity, activity.getString(R.string.max_bid_error))
                        }
                        activity.binding!!.contentContainer!!.visibility =
                            if (activity.isAutoBid) View.VISIBLE else View.GONE
                        // This runs after bidDetail and isAutoBid have been set on the activity.
                        BidDetailsActivity.updateMaxAmountText(activity)
                        // When position is 1 and the lot is not the user's own, a click on
                        // errorText is performed in code.
                        if (!activity.isOwnLot() && position == 1) {
                            activity.binding!!.errorText!!.performClick()
                        }
                    } else {
                        // A status of 0 with no bidDetail hides the bid button and shows the same
                        // fallback views as a failure.
                        activity.setBidButtonVisibility(View.GONE)
                        activity.displayView(activity.binding!!.detailTextI)
                        activity.displaySimilarBidsView(activity.binding!!.emptyStateText)
                    }
                } else {
                    AppUtility.showResponseMessage(activity, bidDetailResponse.message)
                }
            }
        }
    }
}
