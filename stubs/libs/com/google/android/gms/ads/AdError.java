// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads; the served
// versions here hold no classes): a plain ad service with no inventory. Every ad load ends, on the
// next main-loop turn, in onAdFailedToLoad with "No fill."; nothing is shown.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + "}";
    }
}
