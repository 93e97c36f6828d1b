/*
 * Receives the terms-of-use reply for BidTermsOfUseActivity. The progress bar is hidden on success
 * and on failure, and the policy goes to showTerms only when the parsed status is 0.
 */
package app.bid

import android.view.View
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import com.dravemex.binding.activity.BidTermsOfUseActivity
import com.dravemex.binding.network.ResponseParser
import org.json.JSONObject

internal class TermsPolicyCallback(private val activity: BidTermsOfUseActivity) :
    JsonHttpResponseHandler() {

    override fun onSuccess(i: Int, headerArr: Array<Header?>, jSONObject: JSONObject) {
        activity.binding.progressBar.visibility = View.GONE
        val policyResponse = ResponseParser.parsePolicyResponse(jSONObject)
        // data!! throws if a status-0 reply carries no data.
        if (policyResponse.status == 0) {
            activity.showTerms(policyResponse.data!!.policy)
        }
    }

    override fun onFailure(
        i: Int,
        headerArr: Array<Header?>,
        str: String?,
        th: Throwable?
    ) {
        activity.binding.progressBar.visibility = View.GONE
    }
}
