/*
 * Reacts to an interstitial load by closing the waiting dialog, then either showing the ad or, on
 * failure, opening the target screen directly. On success, a FullScreenAdCallback built from the
 * same activity, request code and intent is attached before the ad is shown.
 */
package com.dravemex.utils

import android.app.Activity
import android.app.Dialog
import android.content.Intent

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback

class InterstitialAdLoadHandler(
    private val activity: Activity,
    private val dialog: Dialog,
    private val intent: Intent,
    private val requestCode: Int
) : AdManagerInterstitialAdLoadCallback() {


    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        // The dialog is dismissed only while the activity is not finishing, but the navigation
        // below runs either way.
        if (!activity.isFinishing) {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
        AppUtility.logDebug("ADSTAG",  "FullScreenAds onAdFailedToLoad : " + loadAdError.message)
        // No ad to show: continue straight to the target screen
        AppUtility.startActivityMaybeForResult(activity,intent,requestCode)
    }

    override fun onAdLoaded(mInterstitialAd: AdManagerInterstitialAd) {
        super.onAdLoaded(mInterstitialAd)

        if (!activity.isFinishing) {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }

        AppUtility.logDebug("ADSTAG", "FullScreenAds onAdLoaded")
        // Set before show() so the callback is already in place for the ad's full-screen events.
        mInterstitialAd.fullScreenContentCallback = FullScreenAdCallback(activity, requestCode, 0, intent)
        mInterstitialAd.show(activity)
    }
}
