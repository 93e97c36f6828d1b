/*
 * Handles the bank details response as a loopj JSON handler bound to one BankDetailActivity.
 * onStart shows the overlay, and the success path and each failure overload hide it again,
 * whatever the outcome.
 */
package apicallbacks

import com.dravemex.binding.deposit.BankDetailActivity
import com.dravemex.utils.ResponseParser
import cz.msebera.android.httpclient.Header
import org.json.JSONObject
import com.loopj.android.http.JsonHttpResponseHandler

/**
 * The saved bank details (/bidding/get-bank-details) for BankDetailActivity: a zero status fills
 * the form with them and marks the user as having bank details. The progress overlay shows while
 * the request runs.
 */
class BankDetailsCallback(private val activity: BankDetailActivity) : JsonHttpResponseHandler() {

    override fun onStart() {
        BankDetailActivity.setLayoutVisible(activity, true)
    }

    override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
        val model = ResponseParser.parseBankDetails(response)
        val details = model?.data
        // Status is compared as a number, so 0, "0" and 0.0 all pass; a missing model, a
        // non-numeric status or null data leaves the form untouched.
        if (model != null && model.status.toString().toDoubleOrNull() == 0.0 && details != null) {
            activity.binding.holderNameLayout.setText(details.holderName)
            activity.binding.bankNameLayout.setText(details.bankName)
            activity.binding.accountNumberLayout.setText(details.accountNumber)
            activity.binding.ibanLayout.setText(details.bankIban)
            // An empty or null account number counts as no bank details even when the other fields
            // were filled.
            activity.hasBankDetails = !details.accountNumber.isNullOrEmpty()
        }
        BankDetailActivity.setLayoutVisible(activity, false)
    }

    override fun onFailure(statusCode: Int, headers: Array<Header>, responseString: String, throwable: Throwable) {
        BankDetailActivity.setLayoutVisible(activity, false)
    }

    override fun onFailure(statusCode: Int, headers: Array<Header>?, throwable: Throwable, errorResponse: JSONObject?) {
        BankDetailActivity.setLayoutVisible(activity, false)
    }
}
