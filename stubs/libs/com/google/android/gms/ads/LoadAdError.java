// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads; the served
// versions here hold no classes): a plain ad service with no inventory. Every ad load ends, on the
// next main-loop turn, in onAdFailedToLoad with "No fill."; nothing is shown.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.");
    }
}
