/*
 * Hides the progress bar when a Picasso load ends, whether it succeeds or fails. Types 0 to 2
 * accept a null bar and log failures, while any other type requires a non-null bar.
 */
package com.dravemex.utils

import android.view.View
import android.widget.ProgressBar
import com.squareup.picasso.Callback

class PicassoProgressCallback(private val progressBar: ProgressBar?, private val type: Int) : Callback {
    override fun onSuccess() {
        when (type) {
            0, 1, 2 -> progressBar?.visibility = View.GONE
            else -> progressBar!!.visibility = View.GONE
        }
    }

    override fun onError(e: Exception) {
        when (type) {
            0, 1, 2 -> {
                progressBar?.visibility = View.GONE
                AppUtility.logDebug("Picasso","Could not fetch image")
            }

            else -> progressBar!!.visibility = View.GONE
        }
    }
}
