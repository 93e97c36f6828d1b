package com.dravemex.dravemex.activities

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.dravemex.utils.ResponseParser
import org.json.JSONObject
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler

/**
 * The answer to the bank details edit that the OTP screen sends with the typed code. As on the
 * bank details screen, status 0 (string or number) returns the details in the BANK_DETAIL extra
 * and closes the screen; the server message is shown either way.
 */
class VerifyCodeHandler(private val activity: BankConfirmOtpActivity) : JsonHttpResponseHandler() {

    override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
        dismissProgress()
        val mResponse = ResponseParser.parseBankDetails(response)
        if (mResponse.status.toString().toDoubleOrNull() == 0.0) {
            val intent = Intent()
            intent.putExtra("BANK_DETAIL", mResponse.data)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
        Toast.makeText(activity, mResponse.message.toString(), Toast.LENGTH_SHORT).show()
    }

    override fun onFailure(statusCode: Int, headers: Array<Header>, responseString: String, throwable: Throwable) {
        dismissProgress()
    }

    private fun dismissProgress() {
        if (activity.progressDialog != null && activity.progressDialog!!.isShowing) {
            activity.progressDialog!!.dismiss()
            activity.progressDialog = null
        }
    }
}
