// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads; the served
// versions here hold no classes): a plain ad service with no inventory. Every ad load ends, on the
// next main-loop turn, in onAdFailedToLoad with "No fill."; nothing is shown.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
