/*
 * Picasso callback that hides a MediaItemHolder's progress view whether the image loads or fails.
 * On failure it also writes a debug log line unless AppConfig.loggingDisabled is set.
 */
package app.adapters

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.media.AppConfig
import com.squareup.picasso.Callback

class MediaItemLoadCallback(val holder: RecyclerView.ViewHolder) : Callback {

    override fun onSuccess() {
        (holder as MediaItemHolder).progress.visibility = View.GONE
    }

    override fun onError(e: Exception) {
        (holder as MediaItemHolder).progress.visibility = View.GONE
        if (!AppConfig.loggingDisabled) Log.d("Picasso", "Could not fetch image")
    }
}
