/*
 * Handles the reply to a bid placed from BidDetailsActivity, keeping the amount bid so it can be
 * shown afterwards. Both callbacks hide tabLayoutA. Success also logs, hides the keyboard and
 * parses an AdBidResponse. Status 1 shows the message as a toast, status 0 branches on haveCredit,
 * and any other status changes nothing further.
 */
package app.bid

import android.util.Log
import android.view.View
import android.widget.Toast
import com.dravemex.binding.activity.BidDetailsActivity
import com.dravemex.binding.model.AdBidResponse
import com.dravemex.binding.network.ResponseParser
import com.dravemex.utils.AppUtility
import app.media.AppConfig
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import org.json.JSONObject

class BidPlaceResponseHandler: JsonHttpResponseHandler {

    val activity: BidDetailsActivity
    val bidAmount: Double

    constructor(activity: BidDetailsActivity, bidAmount: Double): super() {
        this.activity = activity
        this.bidAmount = bidAmount
    }

    override fun onFailure(
        statusCode: Int,
        headers: Array<out Header>?,
        responseString: String,
        throwable: Throwable?,
    ) {

        val binding = activity.binding

        val detailTextA = binding.tabLayoutA
        detailTextA.visibility = View.GONE
    }
    override fun onSuccess(statusCode: Int, headers: Array<Header?>?, jsonObject: JSONObject?) {
        val binding =  activity.binding
        val clearButton = binding.tabLayoutA
        clearButton.visibility = View.GONE

        val sb = StringBuilder()
        sb.append("loaddata onSuccess-")
        sb.append(jsonObject)
        if(!AppConfig.loggingDisabled){Log.d("logdata",sb.toString())}

        AppUtility.hideKeyboard(activity, binding.emailInput)

        val bidModel: AdBidResponse = ResponseParser.parseAddPlaceBidResponse(jsonObject)
        when (bidModel.status) {
            1 -> {
                Toast.makeText(activity, bidModel.message, Toast.LENGTH_SHORT).show()
            }
            0 -> {
                // Only an explicit haveCredit of 0 shows the bid status. Null data makes the
                // comparison false, so it takes the branch that clears both inputs, closes the bid
                // sheet and shows the max-amount dialog with bidAmount.
                if (bidModel.data?.haveCredit == 0)
                    BidDetailsActivity.showBidStatus(activity, bidModel.message, bidModel.data)
               else {
                    binding.emailInput.text?.clear()
                    binding.phoneInput.text?.clear()
                    activity.setBidSheetVisible(false)
                    BidDetailsActivity.showMaxAmountDialog(activity, bidAmount)
                }

            }
        }
    }

}
