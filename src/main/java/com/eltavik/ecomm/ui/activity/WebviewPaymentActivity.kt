/*
 * Loads a payment page in a WebView and turns the page's redirect into an activity result. The
 * page address is built from the basket amount and the stored user token. Each page start is
 * checked for the status parameter name, and its value picks the result code and closes the
 * screen. A second WebView shows the terms page over the first when that exact address is
 * followed. Both the back button and the system back action hide that overlay before they close
 * the screen. A connectivity check runs at start and on every network change, and a lost
 * connection shows a dialog whose button finishes with result 52.
 */
package com.eltavik.ecomm.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import com.lorlerex.utility.Constants
import com.eltavik.ecomm.R
import com.eltavik.ecomm.other.OnlyAlertDialog.Companion.showDeleteAlertDialog
import com.eltavik.ecomm.other.ConnectivityReceiver
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper
import com.eltavik.ecomm.other.EcomUtility
import java.math.BigDecimal
import java.util.Locale

class WebviewPaymentActivity : BaseActivity(), View.OnClickListener,
    ConnectivityReceiver.ConnectivityReceiverListener {
    private var mWebview: WebView? = null
    private var mTermsWebview: WebView? = null
    private var progressbar: ProgressBar? = null
    /**
     * The query parameter name is matched case-insensitively as a substring of the URL, but
     * getQueryParameter then reads it with this exact spelling.
     */
    var debitCard_status: String = "Response_Status"
    var termsUrl: String = "https://pgtest3.qcb.gov.qa/QPayOnePC/TermsConditionsPage_en.jsp"
    private var back: ImageView? = null
    private var amount = ""

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EcomUtility.setAppThemeColor(this, R.attr.bgColorGray)
        setContentView(R.layout.activity_webview_payment)
        mWebview = findViewById<View>(R.id.webview) as WebView
        mTermsWebview = findViewById<View>(R.id.termsWebview) as WebView
        progressbar = findViewById<View>(R.id.progressbar) as ProgressBar
        back = findViewById<ImageView?>(R.id.back_btn)
        back?.setOnClickListener(this)
        // A missing "basket_amount" extra becomes "0".
        amount = if (getIntent().getStringExtra("basket_amount") == null) "0" else
            getIntent().getStringExtra("basket_amount")!!
        // Going through Double and BigDecimal keeps the amount out of exponent form. For example,
        // "10000000" parses to 1.0E7, and toPlainString gives "10000000". A whole number such as
        // "1500" comes back as "1500.0", and non-numeric text throws NumberFormatException.
        amount = if (!amount.equals("", ignoreCase = true)) {
            val bigDecimal = BigDecimal.valueOf(amount.toDouble())
            bigDecimal.toPlainString()
        } else "0"
        mWebview?.settings?.javaScriptEnabled = true
        mTermsWebview?.settings?.javaScriptEnabled = true
        // Page scripts can call processHTML under the name HTMLOUT, which only logs what it
        // receives.
        mWebview?.addJavascriptInterface(MyJavaScriptInterface(), "HTMLOUT")
        mWebview?.webViewClient = object : WebViewClient() {
            override fun onReceivedError(
                view: WebView, errorCode: Int, description: String,
                failingUrl: String
            ) {
            }

            // The status is read when a page starts loading, so the screen closes before the
            // status page renders.
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                if (url.lowercase(Locale.getDefault())
                        .contains(debitCard_status!!.lowercase(Locale.getDefault()))
                ) {
                    val uri = Uri.parse(url)
                    val status = uri.getQueryParameter(debitCard_status)
                    val transactionId = uri.getQueryParameter("transaction_id")
                    val qpayTransactionID = uri.getQueryParameter("qpay_transaction_id")
                    // Status "0000" gives result 53. Both transaction ids are attached only when
                    // transaction_id is non-empty.
                    if (status.equals("0000", ignoreCase = true)) {
                        val returnIntent = Intent()
                        setResult(53, returnIntent)
                        if (!TextUtils.isEmpty(transactionId)) {
                            returnIntent.putExtra("transaction_id", transactionId)
                            returnIntent.putExtra("qpay_transaction_id", qpayTransactionID)
                        }
                        finish()
                    } else if (status.equals("2996", ignoreCase = true)) {
                        finish()
                    } else {
                        val returnIntent = Intent()
                        setResult(52, returnIntent)
                        finish()
                    }
                }
            }

            // Only the terms address, compared ignoring case, opens the overlay. Returning true
            // keeps the payment WebView on its own page, while any other URL loads in place.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.equals(termsUrl, ignoreCase = true)) {
                    mTermsWebview!!.visibility = View.VISIBLE
                    mTermsWebview!!.loadUrl(url)
                    return true
                }
                return false
            }
        }
        // The amount is appended directly after the base URL, so that base must end with the
        // amount parameter. "Bearer" is removed and the ends are trimmed, so "Bearer abc" becomes
        // "abc".
        val paymentUrl = Constants.Base.getAPP_MZAD_PAYMENT_URL() + amount +
                "&token=" + ECommSharedPreferencesHelper.getInstance(this).getString("userToken", "").replace("Bearer".toRegex(), "").trim { it <= ' ' }
        Log.e("Log_payment", ">" + Constants.Base.getAPP_MZAD_PAYMENT_URL() + amount)
        mWebview?.loadUrl(paymentUrl)

        // Both WebViews drive the same progress bar, so the most recent progress report from
        // either one decides whether the bar is visible.
        mWebview?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressbar!!.progress = newProgress
                if (newProgress == 100) {
                    progressbar!!.visibility = View.GONE
                } else {
                    progressbar!!.visibility = View.VISIBLE
                }
            }
        }

        mTermsWebview?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressbar!!.progress = newProgress
                if (newProgress == 100) {
                    progressbar!!.visibility = View.GONE
                } else {
                    progressbar!!.visibility = View.VISIBLE
                }
            }
        }
        checkConnection()
    }

    private fun checkConnection() {
        // Checking internet connectivity
        val isConnected = ConnectivityReceiver.isConnected(this)
        showDialog(isConnected)
    }

    private fun showDialog(isConnected: Boolean) {
        // Only a lost connection acts here. Reconnecting does not dismiss a dialog that is already
        // showing.
        if (!isConnected) {
            // No dialog is shown while the activity is already finishing.
            if (isFinishing) {
                return
            }
            showNoInternetDialog(this)
        }
    }

    private fun showNoInternetDialog(activity: Activity) {
        // The dialog's button finishes with result 52, the same code the payment page gives for an
        // unrecognised status.
        showDeleteAlertDialog(
            this,
            getString(R.string.txt_alert_client),
            getString(R.string.internet_connection_error_text),
            getString(R.string.txt_ok),
            true,
            false
        ) { v ->
            val returnIntent = Intent()
            setResult(52, returnIntent)
            finish()
        }
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        showDialog(isConnected)
    }

    override fun onBackPressed() {
        // The first back press only closes the terms overlay, and a second one leaves the screen.
        if (mTermsWebview!!.visibility == View.VISIBLE) {
            mTermsWebview!!.visibility = View.GONE
        } else {
            finish()
        }
    }

    inner class MyJavaScriptInterface {
        @JavascriptInterface
        fun processHTML(html: String?) {
            Log.d("processHTML", html!!)
        }
    }

    override fun onClick(view: View) {
        // The back image uses the same two-step close as onBackPressed.
        if (view === back) {
            if (mTermsWebview!!.visibility == View.VISIBLE) {
                mTermsWebview!!.visibility = View.GONE
            } else {
                finish()
            }
        }
    }
}
