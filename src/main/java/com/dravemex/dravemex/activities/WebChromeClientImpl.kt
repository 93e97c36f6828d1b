/*
 * WebView chrome client that drops console messages for kind 1 and passes them to the default
 * handling for any other kind.
 */
package com.dravemex.dravemex.activities

import android.webkit.WebChromeClient

class WebChromeClientImpl(val kind: Int) : WebChromeClient() {
    override fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) {
        when (kind) {
            // Console output is dropped for this kind
            1 -> {}
            else -> super.onConsoleMessage(message, lineNumber, sourceID)
        }
    }
}
