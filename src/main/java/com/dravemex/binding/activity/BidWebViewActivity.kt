/*
 * A full-screen WebView screen that stores the "VIDEO_ID" intent extra in videoId. onCreate checks
 * the required views and builds a MultiDispatcher binding from the root, the title layout and the
 * WebView, then calls setupWebView. setupWebView sets the content view and the top inset. It
 * enables JavaScript, DOM storage and media playback without a user gesture, installs
 * WebChromeClientImpl(6) and exposes a VideoWebBridge to page scripts under the name "Android". It
 * also attaches a WebViewLayoutListener to the WebView's layout pass, and the same setup runs
 * again on every configuration change this activity handles itself.
 */
package com.dravemex.binding.activity

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import app.bid.VideoWebBridge
import app.dispatch.MultiDispatcher

import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.dravemex.activities.WebChromeClientImpl
import com.dravemex.dravemex.fragments.WebViewLayoutListener
import com.dravemex.utils.AppUtility

/**
 * WebView screen opened with a bidding video id.
 */
class BidWebViewActivity : BaseActivity(), View.OnClickListener {
    /**
     * Absent in the intent, getStringExtra returns null and toString() turns it into the text
     * "null", not an empty string.
     */
    var videoId: String = ""

    lateinit var binding: MultiDispatcher

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        val view = layoutInflater.inflate(2131624086, null, false)
        val titleLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131427589)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427589))
        val webView = ViewBindings.findChildViewById<WebView>(view, 2131428663)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428663))
        val rootLayout = view as ConstraintLayout
        ViewBindings.findChildViewById<RelativeLayout>(view, 2131429872)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131429872))
        ViewBindings.findChildViewById<CustomTextView>(view, 2131430119)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131430119))
        // The binding is created here, but the screen is shown only when setupWebView calls
        // setContentView.
        binding = MultiDispatcher(rootLayout, titleLayout, webView)

        // Tapping the title layout closes the screen.
        titleLayout.setOnClickListener(View.OnClickListener {
            finish()
        })

        // videoId is read before setupWebView, so it is already set when the layout listener is
        // attached.
        videoId = intent.getStringExtra("VIDEO_ID").toString()
        setupWebView()
    }

    /**
     * Re-entrant: it runs from onCreate and again from onConfigurationChanged, and each run sets
     * the content view and reapplies every WebView setting.
     */
    private fun setupWebView() {
        setContentView(binding.root as ConstraintLayout)
        // Unlike the other screens, the inset colour here is black whatever the night-mode
        // setting.
        AppUtility.applyTopInset(this, R.color.black)

        (binding.webView as WebView).webChromeClient = WebChromeClient()
        (binding.webView as WebView).settings.javaScriptEnabled = true
        (binding.webView as WebView).settings.domStorageEnabled = true
        (binding.webView as WebView).settings.databaseEnabled = true
        (binding.webView as WebView).settings.loadsImagesAutomatically = true
        (binding.webView as WebView).isHorizontalScrollBarEnabled = false
        (binding.webView as WebView).isVerticalScrollBarEnabled = false
        (binding.webView as WebView).settings.javaScriptCanOpenWindowsAutomatically = true
        (binding.webView as WebView).settings.builtInZoomControls = false
        (binding.webView as WebView).settings.cacheMode = WebSettings.LOAD_DEFAULT
        (binding.webView as WebView).setInitialScale(1)
        (binding.webView as WebView).settings.loadWithOverviewMode = true
        (binding.webView as WebView).settings.useWideViewPort = true

        (binding.webView as WebView).webChromeClient = WebChromeClientImpl(6)
        (binding.webView as WebView).addJavascriptInterface(VideoWebBridge(), "Android")
        (binding.webView as WebView).settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL

        (binding.webView as WebView).settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        (binding.webView as WebView).settings.mediaPlaybackRequiresUserGesture = false
        (binding.webView as WebView).visibility = View.VISIBLE

        // The listener is added to the WebView's own ViewTreeObserver, and it receives this
        // activity and the value 3.
        val vto = (binding.webView as WebView).viewTreeObserver
        vto.addOnGlobalLayoutListener(WebViewLayoutListener(this, 3))
    }

    /**
     * Android calls this only for configuration changes the activity declares that it handles; for
     * other changes, the activity is recreated and onCreate runs instead.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // تحديث واجهة العنصر هنا بناءً على الاتجاه الجديد

        setupWebView()
    }

    override fun onClick(view: View) {
    }

    /**
     * The base context is passed through LocaleHelper.onAttach before the activity attaches to it.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
