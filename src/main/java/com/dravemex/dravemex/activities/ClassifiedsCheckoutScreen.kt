package com.dravemex.dravemex.activities

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.binding.network.BiddingApi

/**
 * The payment gateway's hosted checkout for the classifieds, opened by SavedCardsActivity with the
 * "Amount" (Double) to pay and the "MerchantReference" of the saved card. The page itself belongs
 * to the gateway: this screen shows its checkout host (BiddingApi.checkoutBaseUrl) in a WebView
 * and finishes on back.
 */
class ClassifiedsCheckoutScreen : BaseActivity() {
    var amount = 0.0
    var merchantReference: String? = null

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        amount = intent.getDoubleExtra("Amount", 0.0)
        merchantReference = intent.getStringExtra("MerchantReference")
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        webView.loadUrl(BiddingApi.checkoutBaseUrl)
    }
}
