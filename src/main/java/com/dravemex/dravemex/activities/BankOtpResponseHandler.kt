/*
 * Handles the JSON reply to the bank OTP confirmation request for BankConfirmOtpActivity. On
 * success the response is parsed into a BankDetailModel. A zero status hands the model's data back
 * to the caller as the BANK_DETAIL extra and finishes the activity. The server message is then
 * shown as a toast, and the soft keyboard is closed from the PIN field.
 */
package com.dravemex.dravemex.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler

import com.dravemex.models.BankDetailModel
import com.dravemex.utils.ResponseParser
import com.pin.PinEntryEditText

import org.json.JSONObject

class BankOtpResponseHandler(val activity: BankConfirmOtpActivity) : JsonHttpResponseHandler() {
    override fun onStart() {

    }

    override fun onSuccess(
        statusCode: Int,
        headers: Array<Header>,
        response: JSONObject
    ) {

        val bankDetailModel: BankDetailModel = ResponseParser.parseBankDetails(response)
        // Status 0 (string or number) is treated as success: BANK_DETAIL is returned with
        // RESULT_OK and the screen closes. The server message is shown as a toast in either case.
        if (bankDetailModel.status.toString().toDoubleOrNull() == 0.0) {
            val intent = Intent()
            intent.putExtra(
                "BANK_DETAIL",
                bankDetailModel.data
            )
            // The result must be set before finish() so that the launching screen receives it.
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
        Toast.makeText(
            activity,
            bankDetailModel.message.toString(),
            Toast.LENGTH_SHORT
        ).show()
        val defaultCode = BankConfirmOtpActivity.defaultCode
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The window token of the lock PinEntryEditText tells the input manager which window's
        // keyboard to close; flag 0 hides it unconditionally.
        imm.hideSoftInputFromWindow((activity.binding.lock as PinEntryEditText).windowToken, 0)
    }
}
