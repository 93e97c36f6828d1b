/*
 * Handles the reply to adding a lot to, or removing it from, the watchlist. Mode 0 is treated as
 * add and any other mode as remove. Both modes parse the reply with parseAddToWatchlistResponse
 * and hide watchlistProgress. On status 0, bidDetail.lotInWatchlist is set, titleText is switched
 * to the label for the opposite action, and the change is logged with lotId. The server message is
 * shown as a toast whatever the status.
 */
package app.bid

import android.view.View
import android.widget.Toast

import com.dravemex.R
import com.dravemex.binding.activity.BidDetailsActivity
import com.dravemex.binding.network.ResponseParser
import com.dravemex.utils.AppUtility

import app.analytics2.AnalyticsLogger

import org.json.JSONObject

import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler

/**
 * mode selects the branch: 0 for subscribe, any other value for unsubscribe.
 */
class WatchlistResponseHandler(
    private val activity: BidDetailsActivity,
    private val lotId: String,
    private val mode: Int
) : JsonHttpResponseHandler() {

    override fun onFailure(
        statusCode: Int,
        headers: Array<Header?>?,
        responseString: String,
        throwable: Throwable?
    ) {
        // Failure only hides the progress indicator; no toast is shown and lotInWatchlist is
        // unchanged.
        when (mode) {
            0 -> activity.binding.watchlistProgress.visibility = View.GONE
            else -> activity.binding.watchlistProgress.visibility = View.GONE
        }
    }

    override fun onSuccess(statusCode: Int, headers: Array<Header?>?, response: JSONObject?) {
        when (mode) {
            0 -> { // Subscribe Lot
                activity.binding.watchlistProgress.visibility = View.GONE
                val mainResponse = ResponseParser.parseAddToWatchlistResponse(response)
                if (mainResponse.status == 0) {
                    // After a successful add the title offers removal, matching lotInWatchlist 1.
                    activity.bidDetail?.lotInWatchlist = 1
                    val txt = activity.getString(R.string.remove_from_watchlist)
                    activity.binding.titleText.setText(AppUtility.translate(activity, txt))

                    AnalyticsLogger.logBidLot(
                        activity, activity.getCurrentUser().userName, lotId,
                        activity.categoryName, activity.categoryId, 41
                    )
                }
                // Shown for every status, so a rejected request still displays the server's
                // message.
                Toast.makeText(activity, mainResponse.message, Toast.LENGTH_SHORT).show()
            }

            else -> { // Unsubscribe Lot
                activity.binding.watchlistProgress.visibility = View.GONE
                val mainResponse = ResponseParser.parseAddToWatchlistResponse(response)
                if (mainResponse.status == 0) {
                    // After a successful removal lotInWatchlist is 0 and the title takes the
                    // remove_wishlist label.
                    activity.bidDetail?.lotInWatchlist = 0
                    val txt = activity.getString(R.string.remove_wishlist)
                    activity.binding.titleText.setText(AppUtility.translate(activity, txt))

                    AnalyticsLogger.logBidLot(
                        activity, activity.getCurrentUser().userName, lotId,
                        activity.categoryName, activity.categoryId, 42
                    )
                }
                // As in the add branch, the message is shown whether or not the status was 0.
                Toast.makeText(activity, mainResponse.message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
