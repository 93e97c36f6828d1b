/*
 * Loads the user's saved bank details into UserBankAccountActivity, setting the loading flag on
 * start and clearing it after success or failure. A status of 0.0 stores the returned details and
 * shows the filter badge. Any other status stores a record of empty strings and zeros instead, and
 * refreshSections then redraws the activity from bankDetail.
 */
package deposit.callbacks

import android.util.Log
import android.view.View
import com.dravemex.binding.deposit.UserBankAccountActivity
import com.dravemex.models.BankDetailModel
import com.dravemex.utils.ResponseParser
import app.media.AppConfig
import org.json.JSONObject
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler

class UserBankAccountResponseHandler(private val activity: UserBankAccountActivity) : JsonHttpResponseHandler() {

    override fun onStart() {
        UserBankAccountActivity.setLoading(activity, true)
    }

    override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
        val mResponse = ResponseParser.parseBankDetails(response)

        if (!AppConfig.loggingDisabled) {
            Log.d("Response", " --> $response")
        }

        try {
            // Success requires status to equal 0.0, and the record then comes straight from the
            // parsed data, which may itself be null.
            if (mResponse.status == 0.0) {
                activity.binding.filterView.badge.visibility = View.VISIBLE
                activity.bankDetail = mResponse.data
            } else {
                activity.bankDetail = BankDetailModel.Data(
                    "", "", "", "", "", 0,
                    "", "",
                    0, BankDetailModel.Data.Wallet("", "")
                )
            }
            activity.refreshSections()

        } catch (e: NullPointerException) {
            if (!AppConfig.loggingDisabled) {
                Log.d("", "Exception --> ${e.message}")
            }
        }
        UserBankAccountActivity.setLoading(activity, false)
    }

    override fun onFailure(statusCode: Int, headers: Array<Header>, responseString: String, throwable: Throwable) {
        UserBankAccountActivity.setLoading(activity, false)
        // On failure bankDetail keeps its previous value and the sections are redrawn from it.
        activity.refreshSections()
    }
}
