/*
 * Acts as a Picasso load callback whose behaviour depends on the mode slot. In mode 7 both
 * outcomes post an ImageLoadTask to the home adapter's handler. Flag 0 is passed on failure and
 * flag 1 on success, and nothing is posted once the adapter is stopped. In the other modes a
 * failed load is retried from the stored URL into the row's icon view, and a successful load hides
 * the progress bar.
 */
package media.loader

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import app.adapters.HomeAdapter
import app.adapters.ImageLoadTask
import app.adapters.LinearBindingHolder
import app.adapters.LinearViewHolder
import com.dravemex.custom.CustomTextView
import com.dravemex.utils.AppUtility
import com.dravemex.utils.PicassoProgressCallback
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

/**
 * The three slots mean different things per mode, as set by the constructor used. Modes 8 and 9
 * hold progress bar, image URL and row holder; mode 7 holds text view, image view and adapter.
 * Each method casts the slots for its own mode, so a mismatched mode fails with ClassCastException.
 */
class MediaResourceHandler(
    var primary                  : Any?,
    val mode: Int,
    var secondary                : Any?,
    @JvmField var tertiary       : Any?,
) : Callback {

    /**
     * Builds the mode 7 handler with the text view, the image view and the adapter in the slots
     * its callbacks expect.
     */
    constructor(homeAdapter: HomeAdapter, textView: CustomTextView, imageView: AppCompatImageView) : this(
        primary                   = textView,
        secondary                 = imageView,
        tertiary                  = homeAdapter,
        mode                      = 7,
    )

    override fun onError(e: Exception) {
        when (mode) {
            7 -> {
                val homeAdapter = tertiary as HomeAdapter
                if (!homeAdapter.isStopped) {
                    val mainHandler = homeAdapter.handler
                    val loadTask = ImageLoadTask(this, primary as CustomTextView,
                        secondary as AppCompatImageView, 0)
                    // The task runs 50 ms later on the adapter's handler, not inside this Picasso
                    // callback.
                    mainHandler.postDelayed(loadTask, 50)
                }
            }
            // Mode 8 retries the same URL into a LinearBindingHolder's icon. The retry sets the
            // warning icon as its error image, so a second failure shows that icon instead of
            // looping. The new progress callback is given mode 4.
            8 -> {
                Picasso.get().load(secondary as String)
                    .noFade()
                    .error(AppUtility.getWarningIcon())
                    .into((tertiary as LinearBindingHolder).binding.iconView as ImageView,
                        PicassoProgressCallback(primary                     as ProgressBar,
                            4),
                    )
            }
            else -> {
                // Every mode other than 7 and 8 lands here and expects a LinearViewHolder. Its
                // progress callback is given mode 5.
                Picasso.get().load(secondary as String)
                    .noFade()
                    .error(AppUtility.getWarningIcon())
                    .into((tertiary as LinearViewHolder).binding.iconView as ImageView,
                        PicassoProgressCallback(primary                     as ProgressBar,
                            5)
                    )
            }
        }
    }

    override fun onSuccess() {
        when (mode) {
            7 -> {
                val homeAdapter = tertiary as HomeAdapter
                if (!homeAdapter.isStopped) {
                    val mainHandler = homeAdapter.handler
                    val loadTask = ImageLoadTask(this, primary as CustomTextView,
                        secondary as AppCompatImageView, 1)
                    mainHandler.postDelayed(loadTask, 50)
                }
            }
            else -> {
                (primary as ProgressBar).visibility = View.GONE
            }
        }
    }
}
