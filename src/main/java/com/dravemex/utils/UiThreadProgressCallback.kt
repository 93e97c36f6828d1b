/*
 * Each override casts the context to Activity and posts the matching delegate call through
 * runOnUiThread. A context that is not an Activity therefore throws a ClassCastException on the
 * first event.
 */
package com.dravemex.utils

import android.app.Activity
import android.content.Context
import compressor.ProgressCallback
import com.dravemex.dravemex.activities.ProgressUpdateRunnable
import com.dravemex.dravemex.fragments.DelayedRunnable

/**
 * Wraps a progress callback so every event is delivered on the main thread.
 */
class UiThreadProgressCallback(
    private val context: Context,
    private val delegate: ProgressCallback
) : ProgressCallback {
    override fun onStart() {
        (context as Activity).runOnUiThread { delegate.onStart() }
    }

    /**
     * Progress is posted as a ProgressUpdateRunnable given the delegate and the value, not as a
     * lambda.
     */
    override fun onProgress(progress: Float) {
        (context as Activity).runOnUiThread(ProgressUpdateRunnable(delegate, progress, 2))
    }

    override fun onChunk(downloadId: Long, filePath: String) {
        (context as Activity).runOnUiThread { delegate.onChunk(downloadId, filePath) }
    }

    override fun onFailure(error: String) {
        (context as Activity).runOnUiThread { delegate.onFailure(error) }
    }
}
