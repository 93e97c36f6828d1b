/*
 * Opens a payment page for a transaction inside a WebView, with JavaScript and DOM storage
 * enabled. The page is picked from the "mzad_payment_method" extra. For "ooredoo" it uses a full
 * URL passed in the intent; for "qpay" it builds a QNB payment path from the transaction id; for
 * any other value it builds a CyberSource path.
 */
package com.dravemex.binding.activity

import com.lorlerex.utility.Constants
import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.activity.enableEdgeToEdge

import app.bid.ActivityClickListener
import app.bid.BackPressHandler

import com.beldetro.pro.uikit.LocaleHelper
import com.facebook.internal.AppWebViewClient
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.dravemex.activities.WebChromeClientImpl
import com.dravemex.utils.AppUtility

import app.binding.WebviewQpayBinding

@Suppress("DEPRECATION")
class WebviewQpayActivity : BaseActivity() {

    lateinit var binding: WebviewQpayBinding
    var transactionId: String? = null
    var paymentMethod: String? = null
    val responseStatusKey = "Response_Status"

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        binding = WebviewQpayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The bottom inset colour follows night mode.
        AppUtility.applyBottomInset(this,if (AppUtility.isNightMode(this)) R.color.primaryColorDark else R.color.white)

        // The layout's swipe refresh container is hidden for this screen.
        findViewById<View>(R.id.swipe_refresh_layout).setVisibility(View.GONE)
        findViewById<View>(R.id.backButton).setOnClickListener(ActivityClickListener(this,6))

        // Either extra may be missing and then stays null.
        transactionId = intent.getStringExtra("mzad_transaction_id")
        paymentMethod = intent.getStringExtra("mzad_payment_method")

        binding.webView.getSettings().setJavaScriptEnabled(true)
        binding.webView.getSettings().setDomStorageEnabled(true)
        binding.webView.setWebChromeClient(WebChromeClientImpl(7))

        // A null paymentMethod compares false here, and the match is case-sensitive, so "Qpay" or
        // a missing method falls through to the CyberSource branch.
        if (paymentMethod.equals("ooredoo", ignoreCase = false)) {
            val paymentUrl = intent.getStringExtra("mzad_transaction_url")
            // A missing URL extra makes this load an empty string.
            loadPaymentUrl(paymentUrl ?: "")
        } else if (paymentMethod.equals("qpay", ignoreCase = false)) {
            // A null transactionId is written into the URL as the text "null".
            val paymentUrl = Constants.Base.getAPP_MZAD_URL() + "/qnb-payment?transactionId=$transactionId"
            loadPaymentUrl(paymentUrl)
        } else {
            val paymentUrl = Constants.Base.getAPP_MZAD_URL() + "/api/cybersource?transactionId=$transactionId"
            loadPaymentUrl(paymentUrl)
        }
        onBackPressedDispatcher.addCallback(this, BackPressHandler(this,5))
    }
    fun loadPaymentUrl(paymentUrl: String) {
        // The web view client is set again before every load.
        binding.webView.webViewClient = AppWebViewClient(this,7)
        binding.webView.loadUrl(paymentUrl)
    }
}
