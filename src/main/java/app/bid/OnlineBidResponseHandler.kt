/*
 * Handles the server's reply to a manual bid placed from the product panel. Both callbacks hide
 * the product progress bar and set isBtnClickedEnable back to true. On success the reply is parsed
 * into activity.adBidResponse. Status 0 with haveCredit 0 goes to showBidStatus. Other status-0
 * replies log the bid, close the bid sheet and show the max-amount dialog. Status 1 opens the
 * WhatsApp dialog.
 */
package app.bid

import android.text.TextUtils
import android.util.Log
import android.view.View

import app.media.AppConfig

import com.dravemex.binding.activity.BidDetailsActivity
import com.dravemex.binding.network.ResponseParser
import com.dravemex.utils.AppUtility

import app.analytics2.AnalyticsLogger

import org.json.JSONObject

import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler

class OnlineBidResponseHandler(
    private val activity: BidDetailsActivity,
    private val lotId: String,
    private val bidAmount: Double
) : JsonHttpResponseHandler() {

    /**
     * Failure shows no message; it only clears the progress state so another bid can be tried.
     */
    override fun onFailure(
        statusCode: Int,
        headers: Array<Header?>?,
        responseString: String,
        throwable: Throwable?
    ) {
        activity.binding.productBinding.progressBar.visibility = View.GONE
        activity.isBtnClickedEnable = true
    }

    override fun onSuccess(statusCode: Int, headers: Array<Header?>?, response: JSONObject?) {
        activity.binding.productBinding.progressBar.visibility = View.GONE
        val logMessage = "loaddata onSuccess-" + response
        // The raw reply is logged only when AppConfig.loggingDisabled is false.
        if (!AppConfig.loggingDisabled) {
            Log.d("logdata", logMessage)
        }
        AppUtility.hideKeyboard(activity, activity.binding.productBinding.inputView)
        activity.adBidResponse = ResponseParser.parseAdBidResponse(response)
        val status = activity.adBidResponse!!.status
        if (status == 0) {
            // Null data skips the credit check and is treated as an accepted bid.
            if (activity.adBidResponse!!.data != null && activity.adBidResponse!!.data!!.haveCredit == 0) {
                BidDetailsActivity.showBidStatus(
                    activity,
                    activity.adBidResponse!!.message,
                    activity.adBidResponse!!.data
                )
            } else {
                AnalyticsLogger.logBidAmount(
                    activity,
                    activity.getCurrentUser().userName,
                    lotId,
                    bidAmount.toString() + "",
                    activity.categoryName,
                    activity.categoryId,
                    43
                )
                // The bid sheet is closed before the max-amount dialog is shown for the same
                // bidAmount.
                activity.setBidSheetVisible(false)
                BidDetailsActivity.showMaxAmountDialog(activity, bidAmount)
            }
        } else if (status == 1) {
            val isWhatsAppMsg =
                if (!TextUtils.isEmpty(activity.adBidResponse?.whats_app_number)) "1" else "0"
            BidDetailsActivity.openWhatsAppDialog(
                activity, activity.adBidResponse?.message ?: "",
                isWhatsAppMsg, activity.adBidResponse?.whats_app_number ?: ""
            )
        }
        // Reached for every status, so the flag is reset even when the status is neither 0 nor 1.
        activity.isBtnClickedEnable = true
    }
}
