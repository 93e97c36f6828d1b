/*
 * Exposes two methods to JavaScript in the details page's WebView. Each logs its video event and,
 * unless the activity is finishing, posts a BidDetailsRunnable to the UI thread: code 3 for pause,
 * 2 for play start.
 */
package app.bid;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.dravemex.binding.activity.BidDetailsActivity;

public final class BidDetailsWebBridge {

    public final BidDetailsActivity activity;

    public BidDetailsWebBridge(BidDetailsActivity activity, BidDetailsActivity owner) {
        this.activity = activity;
    }

    @JavascriptInterface
    public final void videoPaused() {
        Log.d("videoPaused", "videoPaused");
        BidDetailsActivity activity = this.activity;
        if (activity.isFinishing()) {
            return;
        }

        // WebView calls bridge methods off the UI thread, hence runOnUiThread.
        activity.runOnUiThread(new BidDetailsRunnable(activity, 3));
    }

    @JavascriptInterface
    public final void videoPlayStart() {
        Log.d("videoPlayStart", "videoPlayStart");
        BidDetailsActivity activity = this.activity;
        if (activity.isFinishing()) {
            return;
        }

        activity.runOnUiThread(new BidDetailsRunnable(activity, 2));
    }
}
