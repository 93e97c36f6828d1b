package com.facebook.internal

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dravemex.binding.activity.WebviewQpayActivity
import com.dravemex.dravemex.R

/**
 * The app's own WebViewClient, kept by the build under this package; pages load inside the WebView.
 * target is the screen or fragment that owns the WebView and kind says which one: 1 the 3D tour,
 * 2 a lot's linked page (its progress bar goes once the page has loaded), 3 and 4 the media pager
 * videos, 5 a lot's video on its details screen, 6 a lot's video screen, 7 the payment page (its
 * gateway's redirect carries Response_Status: 0000 paid, anything else ends the page unpaid).
 */
class AppWebViewClient(private val target: Any, private val kind: Int) : WebViewClient() {

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        if (kind == 7 && url != null) {
            val activity = target as WebviewQpayActivity
            val status = Uri.parse(url).getQueryParameter(activity.responseStatusKey) ?: return
            activity.setResult(if (status == "0000") Activity.RESULT_OK else Activity.RESULT_CANCELED)
            activity.finish()
        }
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        if (kind == 2) {
            (target as Activity).findViewById<View>(R.id.progressBar)?.visibility = View.GONE
        }
    }
}
