/*
 * Handles the response to submitting bank details, showing the loading indicator on start and
 * hiding it when the response arrives. A success status returns the parsed details to the caller
 * as the activity result and finishes the activity. The response message is shown as a toast for
 * any status, while a failure only hides the indicator.
 */
package deposit.callbacks

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.dravemex.binding.deposit.UserDetailActivity
import com.dravemex.utils.ResponseParser
import org.json.JSONObject
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler

class BankSubmitHandler : JsonHttpResponseHandler {

    private val activity: UserDetailActivity

    constructor(activity: UserDetailActivity) {
        this.activity = activity
    }

    override fun onStart() {
        UserDetailActivity.setLoadingVisibility(activity, true)
    }

    override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
        val mResponse = ResponseParser.parseBankDetails(response)
        // Success is a status of 0, the string "0" or the number (which Gson reads as 0.0). Only
        // then are the details returned in the BANK_DETAIL extra and the activity finished.
        val status = mResponse.status.toString().toDoubleOrNull() == 0.0

        if (status) {
            val bundle = Intent()
            bundle.putExtra("BANK_DETAIL", mResponse.data)
            activity.setResult(Activity.RESULT_OK, bundle)
            activity.finish()
        }

        UserDetailActivity.setLoadingVisibility(activity, false)
        // Runs after finish() on success, so the message appears as the activity closes; on other
        // statuses the activity stays open with it.
        Toast.makeText(activity, mResponse.message.toString(), Toast.LENGTH_SHORT).show()
    }

    override fun onFailure(
        statusCode: Int,
        headers: Array<Header>,
        responseString: String,
        throwable: Throwable
    ) {
        UserDetailActivity.setLoadingVisibility(activity, false)
    }
}
