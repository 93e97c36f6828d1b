package app.binding

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dravemex.dravemex.R

/**
 * Views of the QPay / CyberSource / Ooredoo payment page (WebviewQpayActivity): the page's web
 * view under its toolbar (back button) and the hidden refresh layout.
 */
class WebviewQpayBinding(val rootLayout: LinearLayout, val webView: WebView) : ViewBinding {

    override fun getRoot(): View = rootLayout

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): WebviewQpayBinding {
            val view = inflater.inflate(R.layout.activity_webview_qpay, null, false)
            val webView = ViewBindings.findChildViewById<WebView>(view, R.id.webView)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.webView))
            return WebviewQpayBinding(view as LinearLayout, webView)
        }
    }
}
