/*
 * Picasso callback for a row image. On success it hides the row's progress bar. On failure it
 * loads the same URL once more into the holder's image view, without the fade and with the warning
 * icon as the error image, and hands the progress bar to a PicassoProgressCallback for that second
 * attempt.
 */
package app.adapters

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.dravemex.utils.AppUtility
import com.dravemex.utils.PicassoProgressCallback
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class ImageLoadCallback(
    val progressBar: ProgressBar,
    val imageUrl: String,
    val holder: SectionHolder
) : Callback {
    override fun onSuccess() {
        progressBar.visibility = View.GONE
    }

    override fun onError(e: Exception) {
        // Load once more without fading, showing the warning icon if it fails again
        Picasso.get()
            .load(imageUrl)
            .noFade()
            .error(AppUtility.getWarningIcon())
            .into(
                holder.binding.imageView as ImageView,
                PicassoProgressCallback(progressBar, 3)
            )
    }
}
