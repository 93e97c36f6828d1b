/*
 * JavaScript bridge whose single method logs video play start unless AppConfig.loggingDisabled is
 * set.
 */
package app.bid;

import android.util.Log;
import android.webkit.JavascriptInterface;

import app.media.AppConfig;

public final class VideoWebBridge {

    @JavascriptInterface
    public final void videoPlayStart() {
        if (!AppConfig.loggingDisabled) {
            Log.d("videoPlayStart", "videoPlayStart");
        }
    }
}
