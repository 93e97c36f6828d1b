/*
 * Exposes two methods to JavaScript in a WebView for AttachmentViewerFragment: one reports whether
 * the fragment is attached, the other receives the stop call.
 */
package com.dravemex.dravemex.fragments;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.dravemex.dravemex.activities.ActivityUtils;

import app.media.AppConfig;

public final class VideoCallJsBridge {
    public final AttachmentViewerFragment fragment;

    public VideoCallJsBridge(AttachmentViewerFragment fragment) {
        this.fragment = fragment;
    }

    @JavascriptInterface
    public int isRunning() {
        // Returns 1 while the fragment is added and 0 otherwise, so the page script gets a number
        // rather than a boolean.
        final int refresh = this.fragment.isAdded() ? 1 : 0;

        String message = ActivityUtils.appendInt(refresh, "", "value");
        if (!AppConfig.loggingDisabled) {
            Log.d("videoCall-isRunning", message);
        }

        return refresh;
    }

    @JavascriptInterface
    public void videoStopCalled(int message) {
        // Only logs, and only while logging is on. Nothing else happens on stop.
        String text = ActivityUtils.appendInt(message, "", "value");
        if (!AppConfig.loggingDisabled) {
            Log.d("videoCall-stop", text);
        }

    }
}
