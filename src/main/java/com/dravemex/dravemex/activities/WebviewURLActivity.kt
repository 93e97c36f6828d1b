/*
 * Loads a web page from the "DATA_MSG" extra into a WebView. When IS_KASHAF is true the value is
 * loaded as a complete URL; otherwise it is appended to the mzad_pdf_viewer base URL from the
 * stored app settings. JavaScript and DOM storage are turned on, file access is turned off and
 * content access is allowed. The cache is cleared on each creation. The toolbar is hidden, and its
 * back button goes through onBackPressed to the dispatcher callback that is registered last in
 * onCreate.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.activity.enableEdgeToEdge
import app.backpress.BackPressHandler
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.facebook.internal.AppWebViewClient
import com.dravemex.R
import com.dravemex.utils.AppUtility

class WebviewURLActivity : BaseActivity() {
    var webView: WebView? = null
    private var progressBar: ProgressBar? = null
    private var dataMsg: String? = null
    private var isKashaf: Boolean = false

    companion object {
        const val DEFAULT_MODE: Int = 0
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        setContentView(R.layout.activity_webview_url)
        AppUtility.applyTopInset(
            this,
            if (AppUtility.isNightMode(this)) com.dravemex.R.color.darkDefaultBG else com.dravemex.R.color.white
        )
        val toolbar = findViewById<View>(R.id.toolbar)
        toolbar.visibility = View.GONE

        // onBackPressed hands off to the OnBackPressedDispatcher, so this button and the system
        // back gesture reach the same registered handler.
        findViewById<View>(R.id.backButton).setOnClickListener { view: View? ->
            onBackPressed()
        }
        dataMsg = intent.getStringExtra("DATA_MSG")
        // Without the extra, isKashaf stays false and the PDF viewer path is used.
        if (intent.hasExtra("IS_KASHAF")) isKashaf = intent.getBooleanExtra("IS_KASHAF", false)

        progressBar = findViewById(R.id.progressBar)
        webView = findViewById(R.id.webView)
        webView?.getSettings()?.javaScriptEnabled = true
        webView?.getSettings()?.domStorageEnabled = true
        webView?.getSettings()?.allowFileAccess = false
        webView?.getSettings()?.allowContentAccess = true
        webView?.getSettings()?.allowFileAccessFromFileURLs = false
        webView?.getSettings()?.allowUniversalAccessFromFileURLs = false

        // Passing true also deletes the on-disk cache files, so each visit fetches the page fresh.
        webView?.clearCache(true)
        webView?.webChromeClient = WebChromeClientImpl(2)
        // This replaces the chrome client set on the previous line, so WebChromeClientImpl(1) is
        // the one in effect.
        webView!!.webChromeClient = WebChromeClientImpl(1)
        webView!!.webViewClient = AppWebViewClient(this, 2)
        val pdfBaseUrl: String? =
            SharedPreferencesHelper.getInstance().parseAppSettingModel().mzad_pdf_viewer
        // Kashaf links are opened directly, anything else through the PDF viewer
        if(isKashaf)
            // DATA_MSG must be present on this path, or the !! throws.
            webView?.loadUrl(dataMsg!!)
        else webView?.loadUrl(pdfBaseUrl + dataMsg)

        // The callback is added after the WebView is set up, so it is active for the whole life of
        // the screen.
        onBackPressedDispatcher.addCallback(
            BackPressHandler(this, 28)
        )
    }
}
