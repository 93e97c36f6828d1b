/*
 * Ends the retry load that BannerFallbackImageCallback starts from the fallback URL. Success
 * starts the banner countdown and hides the progress bar. Failure hides the bar and logs unless
 * logging is disabled, with no further attempt.
 */
package app.milalia.callbacks

import android.util.Log
import android.view.View
import android.widget.ProgressBar

import app.media.AppConfig
import com.eltavik.ecomm.model.FullCategoryBanner
import com.dravemex.dravemex.milalia.FullBannerPagerActivity
import com.squareup.picasso.Callback

class BannerImageRetryCallback : Callback {

    @JvmField
    val activity: FullBannerPagerActivity
    @JvmField
    val banner: FullCategoryBanner.Banner

    constructor(activity: FullBannerPagerActivity, banner: FullCategoryBanner.Banner) {
        this.activity = activity
        this.banner = banner
    }

    override fun onError(e: Exception) {
        val binding = activity.binding
        (binding.progressView as ProgressBar).setVisibility(View.GONE)
        if (AppConfig.loggingDisabled) {
            return
        }
        Log.d("Picasso", "Could not fetch image")
    }

    override fun onSuccess() {
        val banner = this.banner
        val activity = this.activity
        // Success handling matches the first attempt, so the countdown starts whichever URL
        // finally loads.
        FullBannerPagerActivity.startCountdown(activity, banner)
        val binding = activity.binding
        (binding.progressView as ProgressBar).setVisibility(View.GONE)
    }
}
