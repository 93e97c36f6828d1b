/*
 * Shows the URL from the "PRODUCT_OBJECT" extra inside an iframe that fills the visible window of
 * a WebView. initWebView inflates the layout by resource id, binds the progress bar, toolbar and
 * web view into a new ToolbarBinding, and sets it as the content. It then configures the WebView,
 * works out the iframe height in dp and loads a generated HTML page. It runs in onCreate and again
 * on every configuration change, so the view tree is rebuilt, binding is replaced and the page
 * reloads with a height that fits the new window. onClick compares against the back button of the
 * current binding.
 */
package com.dravemex.dravemex.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.Display
import android.view.View
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.coroutines.ToolbarBinding
import com.beldetro.pro.uikit.LocaleHelper
import com.facebook.internal.AppWebViewClient
import com.dravemex.utils.AppUtility
import kotlin.math.floor

class WebviewMatterportActivity : BaseActivity(), View.OnClickListener {
    lateinit var binding: ToolbarBinding
    private var productUrl: String? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        val extras = intent.extras
        // This is null when the intent has no extras, and an empty string when the key is missing.
        productUrl = extras?.getString("PRODUCT_OBJECT", "")
        initWebView()
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        initWebView()
    }

    private fun initWebView() {
        // The whole layout is inflated again on each call, so state held in the previous WebView
        // is lost.
        val root = layoutInflater.inflate(2131623971, null, false)
        val layout = root as ConstraintLayout
        // Each of the three child views is required. If one is absent from the layout, a
        // NullPointerException names the missing resource.
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(root, 2131429312)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131429312))
        val toolbarView = ViewBindings.findChildViewById<View>(root, 2131429895)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131429895))
        val toolbarBinding = ToolbarBinding.bind(toolbarView)
        val webView = ViewBindings.findChildViewById<WebView>(root, 2131430326)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131430326))
        binding = ToolbarBinding(layout, progressBar, toolbarBinding, webView, 3)
        setContentView(layout)
        AppUtility.applyTopInset(
            this,
            if (AppUtility.isNightMode(this)) com.dravemex.R.color.darkDefaultBG else com.dravemex.R.color.white
        )
        ((binding.toolbar as ToolbarBinding).backButton as ImageView).setOnClickListener(this)
        ((binding.toolbar as ToolbarBinding).toolbar as FrameLayout).visibility = View.INVISIBLE
        (binding.webView as WebView).settings.javaScriptEnabled = true
        (binding.webView as WebView).isHorizontalScrollBarEnabled = false
        (binding.webView as WebView).isVerticalScrollBarEnabled = false
        (binding.webView as WebView).settings.javaScriptCanOpenWindowsAutomatically = true
        (binding.webView as WebView).settings.builtInZoomControls = false
        (binding.webView as WebView).settings.cacheMode = WebSettings.LOAD_DEFAULT
        (binding.webView as WebView).setInitialScale(1)
        (binding.webView as WebView).settings.loadWithOverviewMode = true
        (binding.webView as WebView).settings.useWideViewPort = true
        (binding.webView as WebView).isFocusable = false
        (binding.webView as WebView).webChromeClient = WebChromeClientImpl(0)
        (binding.webView as WebView).settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

        val rect = Rect()
        val window = window
        window.decorView.getWindowVisibleDisplayFrame(rect)
        val windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        val display: Display = windowManager.defaultDisplay
        // rect.top is where the visible frame begins, so it counts the height used above the
        // content, such as the status bar.
        val upperPartHeight = rect.top
        var screenHeight = display.height
        screenHeight = floor(screenHeight.toDouble()).toInt()
        var screenWidth = display.width
        screenWidth = floor(screenWidth.toDouble()).toInt()
        // This value is in pixels. It is converted to dp below, because the iframe height
        // attribute is read in CSS pixels.
        val remainingHeight = screenHeight - upperPartHeight
        val tv = TypedValue()
        // iframe height in dp: visible height below the status bar, minus the action bar if the theme has one
        var height =
            ((if (!theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                remainingHeight
            } else {
                // Worked example: with a 2400 px display, a frame top of 96 px, a 168 px action
                // bar and a density of 3.0, the height is (2400 - 96 - 168) / 3 = 712 dp.
                val actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
                remainingHeight - actionBarHeight
            }).toFloat() / resources.displayMetrics.density).toInt()

        // Double quotes in the URL are escaped as &quot; so they cannot end the src attribute. The
        // extra query parameters are joined with '&', so the URL is expected to carry a query
        // string already.
        @SuppressLint("DefaultLocale") val html = "\n<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "<meta charset=\"UTF-8\">\n" +
                "<meta name=\"viewport\" content=\"target-densitydpi=high-dpi\" />\n" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n" +
                "<meta name=\"viewport\" content=\"width=device-width,height=device-height,initial-scale=1\"/>\n" +
                "<link rel=\"stylesheet\" media=\"screen and (-webkit-device-pixel-ratio:1.5)\" href=\"hdpi.css\" />\n" +
                "</head>\n" +
                "<body style=\"margin:0px\">\n" + "\n" +
                "\n" +
                "<iframe width=100% height=$height src=\"${productUrl?.replace("\"", "&quot;")}&utm_source=sdkdebug&play=1&brand=0&mls=2\" frameborder=\"0\" allowfullscreen allow=\"vr\"></iframe></body>\n" +
                "</html>"
        (binding.webView as WebView).webViewClient = AppWebViewClient(this, 1)
        (binding.webView as WebView).loadData(html, "text/html", null)
    }

    /**
     * Only the back button is handled. Clicks from any other view are ignored.
     */
    override fun onClick(view: View) {
        when (view) {
            ((binding.toolbar as ToolbarBinding).backButton as ImageView) -> finish()
        }
    }
}
