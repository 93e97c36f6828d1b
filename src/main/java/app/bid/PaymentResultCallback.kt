/*
 * Receives activity results for the payment screen, and the action number picks how they are read.
 * Action 0 shows a qpay receipt on RESULT_OK and the default toast otherwise. Actions 1 and 2 pass
 * RESULT_OK back and finish, and ignore every other code. Any other action parses a JSON map from
 * the returned extras and branches on its integer resultCode: 1 and 3 report to sendLannotixStatus
 * when a transaction id is set, 1 can also save a returned card token, and 2 only shows the
 * response message.
 */
package app.bid

import android.app.Activity
import android.text.TextUtils
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.gson.Gson
import com.dravemex.binding.activity.PaymentActivity
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ServerRequests

internal class PaymentResultCallback(private val activity: PaymentActivity, private val action: Int) :
    ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (action) {
            0 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    activity.showReceiptDialog("1", "qpay")
                } else {
                    AppUtility.showDefaultToast()
                }
            }
            1 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                }
            }
            2 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                }
            }
            else -> {
                // The result must carry an intent with extras holding responseString and
                // resultCode; if the intent, extras or string is missing, the code throws. Gson
                // reads the JSON into a map of the activity's MapTypeToken type.
                val mapTypeToken = PaymentActivity.MapTypeToken()
                val additionalMap: Map<String, Any?> = Gson().fromJson<Map<String, Any?>>(
                    result.data!!.extras!!.getString("responseString")!!,
                    mapTypeToken.getType()
                )
                when (result.data!!.extras!!.getInt("resultCode")) {
                    1 -> {
                        // With a transactionId other than -1, the map goes to sendLannotixStatus
                        // with false. Otherwise a status "02" reply with a non-empty token_name
                        // saves the card, and that request's reply goes to PaymentResponseCallback
                        // action 3.
                        if (activity.transactionId != -1L) {
                            activity.sendLannotixStatus("lannotix", additionalMap, false)
                        } else {
                            if ("02" == additionalMap["status"]) {
                                val token_name = additionalMap["token_name"] as String?
                                val card_number = additionalMap["card_number"] as String?
                                activity.pendingReference = additionalMap["payment_option"] as String?
                                val expiry_date = additionalMap["expiry_date"] as String?

                                if (!TextUtils.isEmpty(token_name)) {
                                    ServerRequests.saveCard(
                                        activity,
                                        card_number,
                                        expiry_date,
                                        activity.pendingReference,
                                        token_name!!,
                                        PaymentResponseCallback(activity,3)
                                    )
                                }
                            }

                            // On this path the toast appears only when response_message is present
                            // and non-empty.
                            var str: String? = ""
                            if (additionalMap.containsKey("response_message")) {
                                str = additionalMap["response_message"] as String?
                            }
                            if (!TextUtils.isEmpty(str)) {
                                Toast.makeText(activity, str, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                    2 -> {
                        var str2: String? = ""
                        if (additionalMap.containsKey("response_message")) {
                            str2 = additionalMap["response_message"] as String?
                        }
                        // Both branches show the toast exactly when str2 is non-empty, whatever
                        // transactionId is. For example, a message with transactionId -1 is still
                        // shown.
                        if (TextUtils.isEmpty(str2) || activity.transactionId == -1L) {
                            if (!TextUtils.isEmpty(str2)) {
                                Toast.makeText(activity, str2, Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            Toast.makeText(activity, str2, Toast.LENGTH_SHORT).show()
                        }
                    }
                    // Result 3 reports with true, and only when transactionId is not -1. Any other
                    // resultCode does nothing.
                    3 -> if (activity.transactionId != -1L) {
                        activity.sendLannotixStatus("lannotix", additionalMap, true)
                    }
                }
            }
        }
    }
}
