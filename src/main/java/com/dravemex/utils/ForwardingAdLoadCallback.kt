/*
 * Passes each interstitial load result from the ads SDK unchanged to an InterstitialAdLoadHandler,
 * so that handler's dismiss-and-navigate logic runs behind a separate callback object.
 */
package com.dravemex.utils

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback

class ForwardingAdLoadCallback(private val delegate: InterstitialAdLoadHandler) :
    AdManagerInterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        delegate.onAdFailedToLoad(loadAdError)
    }

    override fun onAdLoaded(ad: AdManagerInterstitialAd) {
        delegate.onAdLoaded(ad)
    }
}
