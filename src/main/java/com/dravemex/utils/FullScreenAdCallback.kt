package com.dravemex.utils

import android.app.Activity
import android.content.Intent
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Full-screen events of the interstitial shown before a screen opens (kind 0 an Ad Manager ad from
 * InterstitialAdLoadHandler, 1 an AdMob ad from InterstitialLoadCallback). When the ad is closed,
 * or cannot be shown, the target screen opens as it would without an ad.
 */
class FullScreenAdCallback(
    private val activity: Activity,
    private val requestCode: Int,
    private val kind: Int,
    private val intent: Intent
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        AppUtility.logDebug("ADSTAG", "FullScreenAds onAdDismissedFullScreenContent")
        AppUtility.startActivityMaybeForResult(activity, intent, requestCode)
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        AppUtility.logDebug("ADSTAG", "FullScreenAds onAdFailedToShowFullScreenContent : " + adError.message)
        AppUtility.startActivityMaybeForResult(activity, intent, requestCode)
    }
}
