/*
 * Reacts to banner ad load results for either a product details activity (kind 0) or a home
 * adapter's auto-scroll pager holder (kind 1), and the constructor used fixes which one. On
 * failure it calls its owner's load method again with the retry count raised by one. On success it
 * hides the progress bar tied to that owner.
 */
package com.dravemex.dravemex.activities

import app.adapters.AutoScrollPagerHolder
import app.adapters.HomeAdapter
import android.view.View
import android.widget.ProgressBar
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class RetryingAdListener : AdListener {

    val kind: Int
    val retryCount: Int
    val target: Any
    val view: Any

    constructor(adapter: HomeAdapter, holder: AutoScrollPagerHolder, retryCount: Int) {
        kind = 1
        this.retryCount = retryCount
        view = holder
        target = adapter
    }

    constructor(activity: ProductDetailsActivity, retryCount: Int, progressBar: ProgressBar) {
        kind = 0
        this.retryCount = retryCount
        view = progressBar
        target = activity
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // A local copy is raised, so this listener's own retryCount stays fixed. Example: a
        // listener made with 2 passes 3 to the reload.
        var retryCount = this.retryCount
        when (kind) {
            0 -> {
                retryCount = retryCount + 1
                (target as ProductDetailsActivity).loadBannerAd(retryCount)
                super.onAdFailedToLoad(loadAdError)
            }
            else -> {
                super.onAdFailedToLoad(loadAdError)
                // Kind 1 hides the holder's progress bar before reloading.
                val progressBar = (view as AutoScrollPagerHolder).progressBar
                progressBar.visibility = View.GONE
                retryCount += 1
                (target as HomeAdapter).loadAd(view, retryCount)
            }
        }
    }

    override fun onAdLoaded() {
        when (kind) {
            0 -> {
                super.onAdLoaded()
                (view as ProgressBar).visibility = View.GONE
            }
            else -> {
                super.onAdLoaded()
                val progressBar = (view as AutoScrollPagerHolder).progressBar
                progressBar.visibility = View.GONE
            }
        }
    }
}
