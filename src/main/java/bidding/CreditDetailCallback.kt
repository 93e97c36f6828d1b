/*
 * Handles the credit detail answer for BidIncreaseCreditActivity. Every outcome hides the progress
 * bar. Only a parsed answer with status 0 and data stores that data on the screen and fills its
 * four credit texts.
 */
package bidding

import android.view.View
import com.dravemex.binding.activity.BidIncreaseCreditActivity
import com.dravemex.binding.network.ResponseParser
import com.loopj.android.http.JsonHttpResponseHandler
import cz.msebera.android.httpclient.Header
import org.json.JSONObject

/**
 * Shows the credit that /bidding/get-credit-detail answers on the credit screen: available,
 * blocked, their total and the hold rule. A failure or another status leaves the zeros shown.
 */
class CreditDetailCallback(private val activity: BidIncreaseCreditActivity) : JsonHttpResponseHandler() {

    override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONObject?) {
        activity.binding.progressBarOfView.visibility = View.GONE
        // A null response reaches the parser as the text "null", through Kotlin's toString on a
        // nullable value.
        val credit = ResponseParser.parseCreditDetails(response.toString())
        val data = credit?.data
        if (credit?.status == 0 && data != null) {
            activity.creditDetailDataResponse = data
            activity.binding.tvAvailableCredit.text = activity.formatCredit(data.availableCredit)
            activity.binding.tvBlockedCredit.text = activity.formatCredit(data.blockedCredit)
            // The total is computed here, not read from the answer; a missing part counts as 0, so
            // available 150.0 and blocked null gives 150.0.
            activity.binding.tvTotalCredits.text = activity.formatCredit((data.availableCredit ?: 0.0) + (data.blockedCredit ?: 0.0))
            activity.binding.tvHoldDescription.text = activity.getBlockMessage(data.holdAmountPercent)
        }
    }

    /**
     * Both failure overloads only hide the progress bar, so the credit texts keep what they
     * showed.
     */
    override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
        activity.binding.progressBarOfView.visibility = View.GONE
    }

    override fun onFailure(statusCode: Int, headers: Array<out Header>?, throwable: Throwable?, errorResponse: JSONObject?) {
        activity.binding.progressBarOfView.visibility = View.GONE
    }
}
