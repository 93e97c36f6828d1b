/*
 * Lets page script in a WebView call into the media pager fragment through methods marked
 * @JavascriptInterface. These calls arrive on a WebView background thread, so webGlSupported posts
 * its fragment update through the activity's UI thread. isRunning reports 1 while the fragment is
 * added and 0 otherwise. videoClicked opens the image pager at the clicked position.
 */
package com.dravemex.dravemex.fragments;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.dravemex.dravemex.activities.ImagePagerActivity;
import com.dravemex.dravemex.activities.ActivityUtils;

import app.media.AppConfig;

public final class VideoWebBridge {
    public final MediaPagerFragment fragment;
    public final Activity activity;

    public VideoWebBridge(MediaPagerFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @JavascriptInterface
    public void webGlSupported(boolean isSupport) {
        activity.runOnUiThread(() -> fragment.showWebGlSupport(isSupport));
    }

    @JavascriptInterface
    public void videoStopCalled(int videoPosition) {
        String message = ActivityUtils.appendInt(videoPosition, "", "value");
        // The message is logged only when AppConfig.loggingDisabled is false; the method has no
        // other effect.
        if (!AppConfig.loggingDisabled) {
            Log.d("videoCall-stop", message);
        }
    }

    @JavascriptInterface
    public void videoEnded() {
    }

    @JavascriptInterface
    public void removeIntro3d() {
    }

    @JavascriptInterface
    public int isRunning() {
        final int value = fragment.isAdded() ? 1 : 0;
        String message = ActivityUtils.appendInt(value, "", "value");
        if (!AppConfig.loggingDisabled) {
            Log.d("videoCall-isRunning", message);
        }
        return value;
    }

    @JavascriptInterface
    public void videoClicked(int videoPosition) {
        // Passes the fragment's whole attachment list plus the clicked index, and starts the pager
        // through startActivityOnce.
        Intent intent = new Intent(fragment.context, ImagePagerActivity.class);
        intent.putParcelableArrayListExtra("PRODUCT_OBJECT", fragment.attachments);
        intent.putExtra("POSITION", videoPosition);
        fragment.startActivityOnce(intent);
    }
}
