/*
 * Handles the first attempt to show a banner image. On success it starts the activity's countdown
 * for the banner and hides the progress bar. On failure it loads fallbackUrl into the same icon
 * view and hands the outcome to BannerImageRetryCallback.
 */
package app.milalia.callbacks

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import com.eltavik.ecomm.model.FullCategoryBanner
import com.dravemex.dravemex.milalia.FullBannerPagerActivity
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class BannerFallbackImageCallback : Callback {

    @JvmField
    val activity: FullBannerPagerActivity
    @JvmField
    val banner: FullCategoryBanner.Banner
    @JvmField
    val fallbackUrl: String?

    constructor(activity: FullBannerPagerActivity, banner: FullCategoryBanner.Banner, fallbackUrl: String?) {
        this.activity = activity
        this.banner = banner
        this.fallbackUrl = fallbackUrl
    }

    // Retries the image without the offline-only policy
    override fun onError(e: Exception) {
        // The progress bar stays visible here; the retry callback hides it on either outcome and
        // makes no further attempt.
        Picasso.get().load(fallbackUrl).noFade().into(activity.binding.iconView as ImageView, BannerImageRetryCallback(activity, banner))
    }

    override fun onSuccess() {
        val banner = this.banner
        val activity = this.activity
        // The countdown begins only once the image is displayed, not when loading starts.
        FullBannerPagerActivity.startCountdown(activity, banner)
        val binding = activity.binding
        (binding.progressView as ProgressBar).setVisibility(View.GONE)
    }
}
