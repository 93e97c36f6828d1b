package payment

import android.app.Activity
import android.text.TextUtils
import com.beldetro.pro.uikit.LocaleHelper
import com.applozic.mobicomkit.uiwidgets.people.UserHelper
import com.dravemex.binding.payment.PaymentActivity
import java.util.Calendar

/**
 * The Lannotix request map the payment screens send with an SDK token, built as the wallet's
 * payment screen builds it (PaymentActivity.collectRequestMap).
 */
object PayfortRequestHelper {

    /**
     * A transaction id of -1 sends no order description and a time-based merchant reference;
     * token_name is sent only for a saved card that has a token.
     */
    @JvmStatic
    fun buildRequestMap(
        activity: Activity?,
        transactionId: Long,
        amount: String,
        sdkToken: String,
        command: String,
        savedCardToken: String
    ): Map<String, Any> {
        val totalPrice = PaymentActivity.parseDouble(amount.toDouble())
        val requestMap: MutableMap<String, Any> = HashMap()
        requestMap["command"] = command
        if (transactionId != -1L) {
            requestMap["order_description"] = "Bidding-$transactionId"
            requestMap["merchant_reference"] = "Bidding-$transactionId"
        } else {
            requestMap["merchant_reference"] = "mzad-auth-" + Calendar.getInstance().timeInMillis
        }
        // The amount goes in the currency's minor unit.
        requestMap["amount"] = PaymentActivity.getPriceInformat(totalPrice * 100)
        requestMap["currency"] = "QAR"
        requestMap["language"] = LocaleHelper.getLanguage(activity)
        if (TextUtils.isEmpty(UserHelper.getStoredUser().email))
            requestMap["customer_email"] = UserHelper.getStoredUser().userNumber + "bidding@mail.example"
        else
            requestMap["customer_email"] = UserHelper.getStoredUser().email
        requestMap["sdk_token"] = sdkToken
        requestMap["phone_number"] = "00974" + UserHelper.getUserNumber()
        if (!TextUtils.isEmpty(savedCardToken))
            requestMap["token_name"] = savedCardToken
        return requestMap
    }
}
