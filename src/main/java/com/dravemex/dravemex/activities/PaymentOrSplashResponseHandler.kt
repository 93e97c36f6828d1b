/*
 * Handles the JSON response of either the splash screen's translation download or a payment order
 * request; the constructor used sets mode to 0 or 1. The same fields carry different values per
 * mode: host is the DAO or the PaymentActivity, extra is the SplashScreenActivity or the request
 * parameter map, and language is a language code or a payment code. In mode 0, start and failure
 * do nothing, and success stores the translations and moves the splash on. In mode 1, the
 * container is shown on start, hidden when the request ends, and a receipt dialog reports the
 * result.
 */
package com.dravemex.dravemex.activities

import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.room.util.performBlocking
import com.beldetro.pro.uikit.UserHelper
import com.dravemex.binding.activity.PaymentActivity
import com.dravemex.binding.network.ResponseParser as BidResponseParser
import com.dravemex.models.SharedData
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import app.database.MzadDao
import app.database.TranslationsInsertAction
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import org.json.JSONObject

// Combined response handler used in two contexts:
// Mode 0 = SplashScreenActivity (fetches/stores translation list)
// Mode 1 = PaymentActivity (orders/process payment)
class PaymentOrSplashResponseHandler : JsonHttpResponseHandler {

    @JvmField
    val mode: Int

    @JvmField
    val host: Any

    @JvmField
    val language: String

    @JvmField
    val extra: Any

    /**
     * In mode 0 it chooses between fetching a full-screen banner and opening the next screen; in
     * mode 1 it adds a cancellation toast after a status 0 receipt.
     */
    @JvmField
    val showToast: Boolean

    // Mode 0: constructor used by SplashScreenActivity
    constructor(activity: SplashScreenActivity, language: String, dao: MzadDao, showToast: Boolean) {
        this.mode = 0
        this.host = dao
        this.language = language
        this.extra = activity
        this.showToast = showToast
    }

    // Mode 1: constructor used by PaymentActivity
    constructor(payment: PaymentActivity, code: String, params: Map<*, *>, showToast: Boolean) {
        this.mode = 1
        this.host = payment
        this.language = code
        this.extra = params
        this.showToast = showToast
    }

    override fun onStart() {
        // The splash flow needs no UI change when the request starts.
        if (mode == 0) return
        super.onStart()
        ((host as PaymentActivity).binding!!.container as LinearLayout).visibility = View.VISIBLE
    }

    override fun onFailure(statusCode: Int, headers: Array<Header>, responseStr: String, error: Throwable) {
        // In mode 0 a failure does nothing, so the splash moves on only from onSuccess.
        if (mode == 0) return
        val payment = host as PaymentActivity
        (payment.binding!!.container as LinearLayout).visibility = View.GONE
        println("jsonresponseOrder:" + error)
    }

    override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
        if (mode == 0) {
            val splash = extra as SplashScreenActivity

            // The update time is saved before parsing, so it is saved even when parsing returns
            // null or a non-zero status.
            UserHelper.saveLanguageTranslationValue(SharedData.currentUpdateTimeForLanguages)

            val result = ResponseParser.parseTranslations(response.toString())
            if (result != null) {
                // Only status 0 stores rows; each translation is tagged with this handler's
                // language before the insert.
                if (result.status == 0) {
                    val translations = result.translations
                    val iterator = translations.iterator()
                    while (iterator.hasNext()) {
                        val translation = iterator.next()
                        translation.language = language
                    }
                    val dao = host as MzadDao
                    // The insert runs blocking, so the navigation below starts after the rows are
                    // written.
                    performBlocking(dao._db, false, true, TranslationsInsertAction(dao, translations, 1))
                }
            }

            // The splash moves on whatever the parse result was.
            if (showToast) {
                SplashScreenActivity.DEFAULT_CODE
                splash.fetchFullScreenBanner()
            } else {
                SplashScreenActivity.DEFAULT_CODE
                splash.openNextScreen()
            }
            splash.updateShortcuts()
        }
        if (mode == 1) {
            val payment = host as PaymentActivity
            (payment.binding!!.container as LinearLayout).visibility = View.GONE

            val resultObj = BidResponseParser.parsePayment(response)
            val source = "Credit Card"
            // Only the code "googlePayCybersource" is labelled Google Pay; every other code is
            // labelled Credit Card.
            val gatewayName = if (language == "googlePayCybersource") "Google Pay" else source

            // Success values 0 and 1 open a receipt; any other value leaves only the container
            // hidden.
            when (resultObj.success) {
                0 -> {
                    val params = extra as Map<*, *>
                    // Receipt "1" needs the status parameter to equal the String "14"; an Int 14
                    // would not compare equal.
                    if (params.get("status") == "14") {
                        payment.showReceiptDialog("1", gatewayName)
                    } else {
                        payment.showReceiptDialog("0", gatewayName)
                    }
                    if (showToast) {
                        run {
                            Toast.makeText(payment, AppUtility.translate(payment, payment.getString(R.string.payment_cancelled)), Toast.LENGTH_SHORT).show()
                            return
                        }
                    }
                }
                1 -> payment.showReceiptDialog("0", gatewayName)
            }
        }
    }
}
