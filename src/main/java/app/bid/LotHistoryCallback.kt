/*
 * Receives a lot history reply, logs it when logging is enabled, and hides tabLayoutB before
 * looking at the result. A status 0 reply is passed to activity.showBidHistory only when its data
 * carries a bids list and a lot status and holds at least two bids. Anything else leaves the
 * history unshown.
 */
package app.bid

import app.media.AppConfig
import android.util.Log
import android.view.View
import com.dravemex.binding.activity.BidDetailsActivity
import com.dravemex.binding.model.LotHistoryResponse
import com.dravemex.binding.network.ResponseParser
import org.json.JSONObject
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler

/**
 * Handles lot history responses and displays bid history
 * when more than one bid exists.
 */
class LotHistoryCallback(
    private val activity: BidDetailsActivity
) : JsonHttpResponseHandler() {

    override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONObject?) {
        val lotHistoryResp: LotHistoryResponse = ResponseParser.parseLotHistoryResponse(response)
        val tag = BidDetailsActivity::class.simpleName.toString()
        val message = "LotsHistoryResponse -- >$response"
        if (!AppConfig.loggingDisabled) {
            Log.d(tag, message)
        }

        // This runs before the status check, so tabLayoutB is hidden even for an error reply.
        activity.binding.tabLayoutB.visibility = View.GONE

        if (lotHistoryResp.status == 0 &&
            lotHistoryResp.data != null
        ) {
            val bids = lotHistoryResp.data?.bids
            val lotStatus = lotHistoryResp.data?.lotStatus
            // A lot with a single bid shows no history, because bids.size must be 2 or more.
            if (bids != null && lotStatus != null && bids.size > 1) {
                activity.showBidHistory(bids, lotStatus)
            }
        }
    }

    override fun onFailure(
        statusCode: Int,
        headers: Array<out Header>?,
        responseString: String,
        t: Throwable?
    ) {
        // Failures are ignored.
    }
}
