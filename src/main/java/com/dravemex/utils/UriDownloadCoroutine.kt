/*
 * run() builds a medium-quality config and wraps the caller's callback in
 * UiThreadProgressCallback. It then launches a DownloadBlock on CallbackScope with Dispatchers.IO
 * and returns at once, without waiting for the job.
 */
package com.dravemex.utils

import android.content.Context
import compressor.CallbackScope
import compressor.DownloadBlock
import compressor.ProgressCallback
import app.callbacks3.VideoQuality
import app.config.VideoCompressionConfig
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Configures a medium-quality job for [url] and launches it on the IO dispatcher,
 * with progress delivered on the main thread.
 */
class UriDownloadCoroutine(
    private val context: Context,
    private val url: String,
    private val fileName: String,
    private val subDir: String,
    private val callback: ProgressCallback,
) {
    fun run() {
        // The apply block sets the same quality, bitrate check and names that the constructor
        // already received.
        val config = VideoCompressionConfig(VideoQuality.MEDIUM, true, videoNames = subDir).apply {
            this.quality = VideoQuality.MEDIUM
            this.isMinBitrateCheckEnabled = true
            this.videoNames = subDir
        }
        val uiCallback = UiThreadProgressCallback(context, callback)
        // This empty ObjectRef is handed to DownloadBlock, and run() never reads it back.
        val result = Ref.ObjectRef<Any?>()
        CallbackScope.launch(
            Dispatchers.IO,
            block = DownloadBlock(context, fileName, subDir, config, result, url, uiCallback, null)
        )
    }
}
