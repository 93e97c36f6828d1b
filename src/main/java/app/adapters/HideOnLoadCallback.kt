package app.adapters

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.media.AppConfig
import com.squareup.picasso.Callback

/**
 * Hides the progress bar on both success and failure. The holder must be a CompanyCardHolder.
 */
class HideOnLoadCallback(val holder: RecyclerView.ViewHolder) : Callback {

    override fun onSuccess() {
        (holder as CompanyCardHolder).progress.visibility = View.GONE
    }

    override fun onError(e: Exception) {
        (holder as CompanyCardHolder).progress.visibility = View.GONE
        if (!AppConfig.loggingDisabled) Log.d("Picasso", "Could not fetch image")
    }
}
