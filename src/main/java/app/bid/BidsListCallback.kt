/*
 * Fills the similar-bids area of the details screen from a bids list reply. A reply with status 0
 * and at least one entry is bound as a BidsAdapter to recyclerC, which displaySimilarBidsView is
 * asked to show. Any other reply, or a failed request, switches that area to emptyStateText
 * instead.
 */
package app.bid

import app.media.AppConfig
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.dravemex.binding.activity.BidDetailsActivity
import com.dravemex.binding.model.BidDetail
import com.dravemex.binding.model.BidsListResponse
import com.dravemex.binding.network.ResponseParser
import com.dravemex.utils.AppUtility
import org.json.JSONObject
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import app.adapter.BidTab
import app.adapter.BidsAdapter

/**
 * Handles "Similar Bids" API responses in the Bid Details screen.
 */
class BidsListCallback(
    private val ctx: BidDetailsActivity
) : JsonHttpResponseHandler() {

    override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONObject?) {

        val bidsListResp: BidsListResponse = ResponseParser.parseBidsListResponse(response)

        // Null data and an empty list are handled alike, and both fall to the empty-state branch.
        if (bidsListResp.status == 0 &&
            bidsListResp.data != null &&
            bidsListResp.data!!.size > 0) {

            ctx.displaySimilarBidsView(ctx.binding.recyclerC)

            val bidDetailsList: ArrayList<Any> = ArrayList(bidsListResp.data!!)

            ctx.binding.recyclerC.adapter =
                BidsAdapter(ctx, bidDetailsList, BidTab.TAB_SIMILAR_BIDS)

            ctx.binding.detailTextA.visibility = View.VISIBLE

        } else {

            ctx.binding.detailTextA.visibility = View.GONE

            // A non-empty server message is shown as it is; only a null or empty one falls back to
            // the translated string resource.
            ctx.binding.emptyStateText.text =
                if (TextUtils.isEmpty(bidsListResp.message)) {
                    AppUtility.translate(
                        ctx,
                        ctx.getString(2132083320)
                    )
                } else {
                    bidsListResp.message
                }

            ctx.displaySimilarBidsView(ctx.binding.emptyStateText)
        }

        // The raw reply is logged after either branch, and only when AppConfig.loggingDisabled is
        // false.
        val message = "loaddata onSuccess-$response"
        if (!AppConfig.loggingDisabled) {
            Log.d("logdata", message)
        }
    }

    override fun onFailure(
        statusCode: Int,
        headers: Array<out Header>?,
        responseString: String,
        t: Throwable?
    ) {

        // On failure detailTextA keeps its current visibility, and emptyStateText keeps whatever
        // text it last had.
        ctx.displaySimilarBidsView(ctx.binding.emptyStateText)
    }
}
