/*
 * Turns the bank details form into a JSON body and, when the device is online, chooses one of two
 * requests based on whether the activity already holds saved details. Both request handlers show
 * the activity's progress layout on start and hide it on every success and failure, through
 * BankDetailActivity.setLayoutVisible. A direct save ends the screen with RESULT_OK and the saved
 * data. The OTP route leaves the screen open and waits for BankConfirmOtpActivity's result through
 * the activity's launcher.
 */
package clicklisteners

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast
import com.dravemex.binding.deposit.BankDetailActivity
import com.dravemex.dravemex.activities.BankConfirmOtpActivity
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import cz.msebera.android.httpclient.Header
import org.json.JSONObject
import com.loopj.android.http.JsonHttpResponseHandler

/**
 * The bank details form's submit button (kind 14). A user without saved details sends them
 * straight to /bidding/edit-bank-details; changing saved details first asks for an OTP
 * (/bidding/send-otp-bank-details) and confirms it on BankConfirmOtpActivity, which gets the form
 * as JSON_DATA, as the account screen does.
 */
class SubmitClickListener(private val activity: BankDetailActivity, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val binding = activity.binding
        // The body is built before the network check so the OTP branch can pass the same fields
        // on; the OTP request itself sends an empty body.
        val requestBody = JSONObject()
        requestBody.put("holderName", binding.holderNameLayout.text)
        requestBody.put("bankName", binding.bankNameLayout.text)
        requestBody.put("branch", binding.branchLayout.text)
        requestBody.put("accountNumber", binding.accountNumberLayout.text)
        requestBody.put("bankIban", binding.ibanLayout.text)
        // Offline, only a toast is shown: no request starts, so the progress layout is never
        // shown.
        if (!AppUtility.isNetworkAvailable()) {
            AppUtility.showNoInternetToast()
            return
        }
        if (!activity.hasBankDetails) {
            ApiClient.postWithTokenRefresh(activity, "/bidding/edit-bank-details", requestBody, object : JsonHttpResponseHandler() {
                override fun onStart() = BankDetailActivity.setLayoutVisible(activity, true)

                override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                    BankDetailActivity.setLayoutVisible(activity, false)
                    val model = ResponseParser.parseBankDetails(response)
                    // The status is compared as a number, so 0, "0" and "0.0" all count as saved;
                    // any other or non-numeric status keeps the screen open.
                    if (model != null && model.status.toString().toDoubleOrNull() == 0.0) {
                        activity.setResult(Activity.RESULT_OK, Intent().putExtra("BANK_DETAIL", model.data))
                        activity.finish()
                    }
                    // The toast is shown in both cases, also after finish.
                    Toast.makeText(activity, model?.message.toString(), Toast.LENGTH_SHORT).show()
                }

                // Neither failure overload tells the user anything; both only hide the progress
                // layout.
                override fun onFailure(statusCode: Int, headers: Array<Header>, responseString: String, throwable: Throwable) =
                    BankDetailActivity.setLayoutVisible(activity, false)

                override fun onFailure(statusCode: Int, headers: Array<Header>?, throwable: Throwable?, errorResponse: JSONObject?) =
                    BankDetailActivity.setLayoutVisible(activity, false)
            })
        } else {
            ApiClient.postWithTokenRefresh(activity, "/bidding/send-otp-bank-details", JSONObject(), object : JsonHttpResponseHandler() {
                override fun onStart() = BankDetailActivity.setLayoutVisible(activity, true)

                override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                    BankDetailActivity.setLayoutVisible(activity, false)
                    // Here the status must be exactly the string "0"; a status of "0.0" would show
                    // statusMsg instead.
                    if (response.optString("status") == "0") {
                        val intent = Intent(activity, BankConfirmOtpActivity::class.java)
                        // The OTP screen receives the form fields as they were at click time, not
                        // any edits made afterwards.
                        intent.putExtra("JSON_DATA", requestBody.toString())
                        activity.activityResultLauncher.launch(intent)
                    } else {
                        Toast.makeText(activity, response.optString("statusMsg"), Toast.LENGTH_LONG).show()
                    }
                }

                override fun onFailure(statusCode: Int, headers: Array<Header>, responseString: String, throwable: Throwable) =
                    BankDetailActivity.setLayoutVisible(activity, false)

                override fun onFailure(statusCode: Int, headers: Array<Header>?, throwable: Throwable?, errorResponse: JSONObject?) =
                    BankDetailActivity.setLayoutVisible(activity, false)
            })
        }
    }
}
