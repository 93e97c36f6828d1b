/*
 * Listens for banner ad load events on a ProductDetailsInSimple screen. A failed load asks the
 * activity's showAdBanner to try again with attempt increased by one, and a successful load hides
 * the activity's loading bar.
 */
package com.dravemex.dravemex.activities

import android.view.View

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * Retries the banner with the next attempt when loading fails and hides the loading bar once loaded.
 */
class AdLoadRetryListener(
    private val activity: ProductDetailsInSimple,
    private val attempt: Int,
    private val kind: Int,
) : AdListener() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        when (kind) {
            0 -> {
                super.onAdFailedToLoad(loadAdError)
                // Each failure passes attempt + 1, so a listener built with attempt 0 requests
                // attempt 1; how many attempts are made is decided by showAdBanner.
                ProductDetailsInSimple.showAdBanner(activity, attempt + 1)
            }
            else -> {
                super.onAdFailedToLoad(loadAdError)
                ProductDetailsInSimple.showAdBanner(activity, attempt + 1)
            }
        }
    }

    override fun onAdLoaded() {
        when (kind) {
            0 -> {
                super.onAdLoaded()
                activity.loadingBar.visibility = View.GONE
            }
            else -> {
                super.onAdLoaded()
                activity.loadingBar.visibility = View.GONE
            }
        }
    }
}
