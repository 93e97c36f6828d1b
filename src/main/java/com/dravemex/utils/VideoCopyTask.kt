package com.dravemex.utils

import android.content.Context
import compressor.ProgressCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * Copies a picked video into the app's media file at targetPath. The callback hears the start,
 * whole-percent progress, and then either the copied size and path or the failure message; every
 * event is delivered on the caller's (main) dispatcher.
 */
class VideoCopyTask(
    private val context: Context,
    private val sourcePath: String,
    private val targetPath: String,
    private val fileName: String,
    private val callback: ProgressCallback?
) {
    suspend fun run() {
        callback?.onStart()
        try {
            val source = File(sourcePath)
            val total = source.length()
            var lastPercent = -1
            withContext(Dispatchers.IO) {
                FileInputStream(source).use { input ->
                    FileOutputStream(File(targetPath)).use { output ->
                        val buffer = ByteArray(8192)
                        var copied = 0L
                        while (true) {
                            val read = input.read(buffer)
                            if (read == -1) break
                            output.write(buffer, 0, read)
                            copied += read
                            val percent = if (total > 0) (copied * 100 / total).toInt() else 100
                            if (percent != lastPercent) {
                                lastPercent = percent
                                withContext(Dispatchers.Main) { callback?.onProgress(percent.toFloat()) }
                            }
                        }
                    }
                }
            }
            callback?.onChunk(File(targetPath).length(), targetPath)
        } catch (e: Exception) {
            callback?.onFailure(e.message ?: "Failed to copy $fileName")
        }
    }
}
