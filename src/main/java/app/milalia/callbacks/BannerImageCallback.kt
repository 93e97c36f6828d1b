/*
 * Ends a banner image load. On success it starts the activity's countdown for the banner and hides
 * the progress bar. On failure it hides the progress bar and writes a debug line unless
 * AppConfig.loggingDisabled is set.
 */
package app.milalia.callbacks

import android.util.Log
import android.view.View
import android.widget.ProgressBar

import app.media.AppConfig
import com.eltavik.ecomm.model.FullCategoryBanner
import com.dravemex.dravemex.milalia.FullBannerPagerActivity
import com.squareup.picasso.Callback

class BannerImageCallback : Callback {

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
        // The progress bar is hidden before this check, so it is cleared even when logging is off.
        if (AppConfig.loggingDisabled) {
            return
        }
        Log.d("Picasso", "Could not fetch image")
    }

    override fun onSuccess() {
        val banner = this.banner
        val activity = this.activity
        FullBannerPagerActivity.startCountdown(activity, banner)
        val binding = activity.binding
        (binding.progressView as ProgressBar).setVisibility(View.GONE)
    }
}
