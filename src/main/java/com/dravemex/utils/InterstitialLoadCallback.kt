/*
 * Handles the result of an interstitial load. In both cases it first dismisses the progress dialog
 * if the activity is still alive. On failure it logs the error and goes straight to the intent. On
 * success it attaches a FullScreenAdCallback holding the intent and request code, then shows the
 * ad.
 */
package com.dravemex.utils

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterstitialLoadCallback(
    private val activity: Activity,
    private val progressDialog: Dialog,
    private val intent: Intent,
    private val requestCode: Int
) : InterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        // The dialog is touched only while the activity is not finishing.
        if (!activity.isFinishing) {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }
        AppUtility.logDebug("ADSTAG","FullScreenAds onAdFailedToLoad : " + loadAdError.message)
        AppUtility.startActivityMaybeForResult(activity, intent, requestCode)
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        super.onAdLoaded(interstitialAd)
        if (!activity.isFinishing) {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }
        AppUtility.logDebug("ADSTAG","FullScreenAds onAdLoaded")

        // Set before show() so that the ad's full-screen events reach this callback.
        interstitialAd.fullScreenContentCallback = FullScreenAdCallback(activity, requestCode, 1, intent)
        interstitialAd.show(activity)
    }
}
