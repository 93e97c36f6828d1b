/*
 * Handles the server's reply to an auto-bid request made from a BidDetailsActivity. Both callbacks
 * hide the header loading layout and set isBtnClickedEnable back to true. On success the reply is
 * parsed into activity.autoBidResponse, and the code branches on its status. Status 0 with
 * haveCredit 0 replaces the auto-bid controls with a credit panel. Any other status-0 reply logs
 * the bid, applies the toggle state and closes the sheet. Status 1 opens the WhatsApp dialog
 * instead.
 */
package app.bid

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.dravemex.R
import com.dravemex.binding.activity.BidDetailsActivity
import com.dravemex.binding.network.ResponseParser
import com.dravemex.utils.AppUtility

import app.analytics2.AnalyticsLogger

import java.text.NumberFormat
import java.util.Locale

import app.jalrinia.TextFormatter

import org.json.JSONObject

import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler

/**
 * bidAmount is the amount that was submitted; it is used for the analytics call and, when auto-bid
 * is on, becomes bidDetail.maxAmount.
 */
class AutoBidResponseHandler(
    private val activity: BidDetailsActivity,
    private val bidAmount: Double
) : JsonHttpResponseHandler() {

    /**
     * Only undoes the pending-request UI, so the user can press the button again; no message is
     * shown.
     */
    override fun onFailure(
        statusCode: Int,
        headers: Array<Header?>?,
        responseString: String,
        throwable: Throwable?
    ) {
        activity.binding.headerBinding.loadingLayout.visibility = View.GONE
        activity.isBtnClickedEnable = true
    }

    override fun onSuccess(statusCode: Int, headers: Array<Header?>?, response: JSONObject?) {
        activity.binding.headerBinding.loadingLayout.visibility = View.GONE
        println("bid_Auto_success-" + response)
        AppUtility.hideKeyboard(activity, activity.binding.headerBinding.autoBidInput)
        // The parsed reply is kept on the activity, and the `!!` reads below throw if the parser
        // returns null.
        activity.autoBidResponse = ResponseParser.parseAutoBidResponse(response)
        val status = activity.autoBidResponse!!.status
        if (status == 0) {
            // Both conditions are needed; a status-0 reply with null data goes to the normal
            // success branch.
            if (activity.autoBidResponse!!.data != null && activity.autoBidResponse!!.data!!.haveCredit == 0) {
                val message = activity.autoBidResponse!!.message
                val data = activity.autoBidResponse!!.data
                // Disabling and hiding the auto-bid button and layout while showing the payload
                // view swaps the input for the credit panel.
                activity.binding.headerBinding.autoBidButton.isEnabled = false
                (activity.binding.headerBinding.autoBidBinding.payload as View).visibility = View.VISIBLE
                activity.binding.headerBinding.autoBidButton.visibility = View.GONE
                activity.binding.headerBinding.autoBidLayout.visibility = View.GONE

                if (data != null) {
                    val text = activity.getString(R.string.credit_text_new)
                    // For example, hold_amount 1500 and credit 400 give 1100.0, which Locale.US
                    // formatting renders as "1,100"; 1100.5 would render as "1,100.5".
                    val hold = data.hold_amount.toDouble() - data.credit.toDouble()
                    val formattedNumber = NumberFormat.getInstance(Locale.US).format(hold)
                    // The formatted amount is passed with the translated credit_text_new template
                    // and written into the credit panel header.
                    TextFormatter.setFormattedText(
                        arrayOf<Any>(formattedNumber),
                        1,
                        AppUtility.translate(activity, text),
                        activity.binding.headerBinding.autoBidBinding.header as TextView
                    )
                    (activity.binding.headerBinding.autoBidBinding.tid as TextView).text = message
                }
            } else {
                Toast.makeText(
                    activity,
                    activity.autoBidResponse!!.message,
                    Toast.LENGTH_SHORT
                ).show()

                AnalyticsLogger.logBidAmount(
                    activity, activity.getCurrentUser().userName, activity.bidDetail?.lotId,
                    bidAmount.toString() + "", activity.categoryName, activity.categoryId,
                    44
                )

                // The toggle's tag must hold a Boolean; a null or non-Boolean tag throws here.
                activity.isAutoBid = activity.binding.headerBinding.autoBidToggle.tag as Boolean

                if (activity.isAutoBid) {
                    // maxAmount is updated before updateMaxAmountText is called, so the refreshed
                    // text can pick up the new amount.
                    activity.bidDetail?.maxAmount = bidAmount
                    activity.binding.errorText.text =
                        AppUtility.translate(activity,  activity.getString(R.string.max_bid_error))
                } else {
                    val highestBid = activity.bidDetail?.myHighestBid
                    // A null highestBid (no bidDetail) is not equal to 0.0, so it selects
                    // have_you_staged_placed_bid, as any nonzero bid does.
                    val txt = if (highestBid == 0.0) {
                        R.string.bid_above
                    } else {
                        R.string.have_you_staged_placed_bid
                    }
                    activity.binding.errorText.text = AppUtility.translate(activity, activity.getString(txt))
                }
                // The content container is shown only while auto-bid is on.
                activity.binding.contentContainer.visibility = if (activity.isAutoBid) View.VISIBLE else View.GONE
                BidDetailsActivity.updateMaxAmountText(activity)
                activity.setAutoBidSheetVisible(false)
            }
        } else if (status == 1) {
            // "1" is passed only when whats_app_number is neither null nor empty.
            val isWhatsAppMsg =
                if (!TextUtils.isEmpty(activity.autoBidResponse?.whats_app_number)) "1"
                else "0"
            BidDetailsActivity.openWhatsAppDialog(
                activity, activity.autoBidResponse?.message ?: "", isWhatsAppMsg,
                activity.autoBidResponse?.whats_app_number ?: ""
            )
            activity.setAutoBidSheetVisible(false)
        }
        // Runs after every status, including values other than 0 and 1, which change nothing else.
        activity.isBtnClickedEnable = true
    }
}
