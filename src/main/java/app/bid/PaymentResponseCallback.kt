/*
 * Handles HTTP replies for the payment screen, and the constructor's action number picks the
 * branch in each callback. Any action other than 0, 1 or 2 (PaymentResultCallback creates 3) first
 * checks the parsed success field and, when it is 0, requests the user's cards with an action-2
 * handler. Action 2 puts those cards at the front of activity.paymentMethods and then fetches bank
 * accounts with an action-0 handler, which appends the eligible accounts and calls
 * setupPaymentList. Action 1 turns a Google Pay reply into a receipt dialog or a finished
 * activity. Actions 0, 2 and 3 show the container on start, and most reply paths hide it again.
 */
package app.bid

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.binding.activity.PaymentActivity
import com.dravemex.binding.model.payment.BankAccountsModel
import com.dravemex.binding.model.payment.CardModel
import com.dravemex.binding.network.ResponseParser
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import format.PriceFormatter
import org.json.JSONObject

class PaymentResponseCallback(private val activity: PaymentActivity, private val action: Int) :
    JsonHttpResponseHandler() {

    /**
     * Failures for 0 and 2 go through PaymentErrorRunnable on the UI thread. Action 0 still builds
     * the list, so cards added earlier by action 2 are shown; action 2 only hides the container
     * and logs.
     */
    override fun onFailure(
        i: Int,
        headerArr: Array<Header?>?,
        str: String?,
        th: Throwable?
    ) {
        when (action) {
            0 -> {
                activity.runOnUiThread(
                    PaymentErrorRunnable(
                        activity,
                        th,
                        0
                    )
                )
            }
            1 -> {
                (activity.binding.container as LinearLayout).visibility = View.GONE
                PriceFormatter.showMessage(activity, str)
            }
            2 -> {
                activity.runOnUiThread(
                    PaymentErrorRunnable(
                        activity,
                        th,
                        1
                    )
                )
            }
            else -> {
                (activity.binding.container as LinearLayout).visibility = View.GONE
            }
        }
    }


    /**
     * super.onStart() runs for every action. Only 0, 2 and 3 make the container visible, and
     * action 1 leaves its visibility unchanged.
     */
    override fun onStart() {
        when (action) {
            0 -> {
                super.onStart()
                (activity.binding.container as LinearLayout).visibility = View.VISIBLE
            }
            2 -> {
                super.onStart()
                (activity.binding.container as LinearLayout).visibility = View.VISIBLE
            }
            3 -> {
                super.onStart()
                (activity.binding.container as LinearLayout).visibility = View.VISIBLE
            }
            else -> {
                super.onStart()
            }
        }
    }

    override fun onSuccess(i: Int, headerArr: Array<Header?>?, jSONObject: JSONObject) {
        when (action) {
            0 -> {
                (activity.binding.container as LinearLayout).visibility = View.GONE
                val paymentResponse = ResponseParser.parsePayment(jSONObject)
                // Bank accounts are read only when the parsed success is 0. On any other value the
                // container is hidden and setupPaymentList is not called.
                if (paymentResponse.success == 0) {
                    val bankAccounts: List<BankAccountsModel?>? = ResponseParser.parseDataList(jSONObject)
                    val isEnglish = LocaleHelper.getLanguage(activity).equals("en")

                    if (bankAccounts != null) {
                        for (bankAccount in bankAccounts) {
                            // bankAccount!! throws if the parsed list holds a null entry.
                            val visibility = bankAccount!!.visibility
                            // "classified" accounts appear only when showDebitCardOption is true,
                            // and "bidding" ones only when it is false. Any other value, null
                            // included, always appears. For example, with false the code keeps
                            // bidding and untagged accounts and drops classified ones.
                            val include = when (visibility) {
                                "classified" -> activity.showDebitCardOption
                                "bidding" -> !activity.showDebitCardOption
                                else -> true
                            }
                            if (include) {
                                // Each kept account becomes a CardModel that carries the account
                                // itself. Its title and description come from the Arabic fields
                                // unless the locale is exactly "en".
                                val paymentMethod = CardModel()
                                paymentMethod.card_number = "4"
                                paymentMethod.card_type = if (isEnglish) bankAccount.title else bankAccount.titleAr
                                paymentMethod.description = if (isEnglish) bankAccount.description else bankAccount.descriptionAr
                                paymentMethod.bankAccount = bankAccount
                                paymentMethod.token = ""

                                activity.paymentMethods.add(paymentMethod)
                            }
                        }
                    }


                    // Runs even when bankAccounts is null, so cards inserted by action 2 are still
                    // listed.
                    activity.setupPaymentList()
                }
            }
            1 -> {
                try {
                    jSONObject.toString()
                    // success defaults to 1 when the field is missing, so such a reply takes the
                    // else path: a receipt dialog with "0", the default toast, RESULT_OK and
                    // finish.
                    if (jSONObject.optInt("success", 1)==0) {
                        (activity.binding.container as LinearLayout).visibility = View.GONE
                        activity.showReceiptDialog("1", "Google Pay")
                    } else {
                        activity.showReceiptDialog("0", "Google Pay")
                        AppUtility.showDefaultToast()
                        activity.setResult(Activity.RESULT_OK, Intent())
                        activity.finish()
                    }
                } catch (unused: Exception) {
                    AppUtility.showDefaultToast()
                    activity.setResult(Activity.RESULT_OK, Intent())
                    activity.finish()
                }
            }
            2 -> {
                (activity.binding.container as LinearLayout).visibility = View.GONE
                if (ResponseParser.parsePayment(jSONObject).success == 0) {
                    val parseCards = ResponseParser.parseCards(jSONObject)
                    if (parseCards != null && parseCards.size > 0) {
                        // The cards go in at index 0, so they come before the bank-account rows
                        // that action 0 appends later.
                        activity.paymentMethods.addAll(0, parseCards)
                    }
                    // Starts the bank-account request. Action 0 then builds the list, so without a
                    // network the list is not set up from here.
                    val paymentResponseCallback = PaymentResponseCallback(activity, 0)
                    if (AppUtility.isNetworkAvailable()) {
                        ApiClient.getWithTokenRefresh(
                            activity,
                            "/get-bank-accounts",
                            ArrayList<Any>(),
                            paymentResponseCallback
                        )
                    } else {
                        AppUtility.showNoInternetToast()
                    }
                }
            }
            else -> {
                (activity.binding.container as LinearLayout).visibility = View.GONE
                val paymentResponse2 = ResponseParser.parsePayment(jSONObject)
                val success = paymentResponse2.success
                // Only success 1 shows the server message, and other non-zero values are silent. A
                // success of 0 leads to the cards request only when activity.deviceIdOk is true.
                if (success != 0) {
                    if (success == 1) {
                        Toast.makeText(
                            activity,
                            "" + paymentResponse2.message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else if (activity.deviceIdOk) {
                    val paymentResponseCallback2 = PaymentResponseCallback(activity, 2)
                    if (PriceFormatter.isConnected(activity)) {
                        ApiClient.postWithTokenRefresh(
                            activity,
                            "/api/get-user-cards",
                            JSONObject(),
                            paymentResponseCallback2
                        )
                    } else {
                        AppUtility.showNoInternetToast()
                    }
                }
            }
        }
    }
}
