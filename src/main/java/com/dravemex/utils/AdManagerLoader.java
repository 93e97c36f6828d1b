/*
 * Runnable that asks the given AdManagerAdView to load an ad using an AdManagerAdRequest that has
 * no targeting set.
 */
package com.dravemex.utils;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

public final class AdManagerLoader implements Runnable {
    public final AdManagerAdView adView;

    public AdManagerLoader(AdManagerAdView adManagerAdView) {
        this.adView = adManagerAdView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AdManagerAdView adview = this.adView;
        // Each run builds a new request, so posting the Runnable again starts another load.
        adview.loadAd(new AdManagerAdRequest.Builder().build());
    }
}
