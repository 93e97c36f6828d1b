/*
 * Runnable that starts loading an ad into the given AdView with a default AdRequest that has no
 * options set.
 */
package com.dravemex.utils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public final class AdLoader implements Runnable {
    public final AdView adView;

    public AdLoader(AdView adView) {
        this.adView = adView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AdView adview = this.adView;
        // A fresh request is built on every run.
        adview.loadAd(new AdRequest.Builder().build());
    }
}
