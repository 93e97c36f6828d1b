/*
 * OkHttp request body that streams a video file as video/mp4 and reports upload progress to
 * AddEditAdvertiseActivity. The declared length is the file size. writeTo copies the file in 1 KB
 * chunks and posts a ToastOrProgressRunnable on the UI thread after each chunk.
 */
package com.dravemex.dravemex.activities

import android.util.Log
import app.media.AppConfig
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

class TitleTextWatcher(val activity: AddEditAdvertiseActivity, val file: File) : RequestBody() {
    override fun contentLength(): Long {
        return file.length()
    }

    override fun contentType(): MediaType? {
        return "video/mp4".toMediaTypeOrNull()
    }

    override fun writeTo(sink: BufferedSink) {
        var inputStream: InputStream? = null
        try {
            inputStream = FileInputStream(file)
        } catch (e: java.lang.Exception) {
            e.message
            // A failure to open the file is rethrown as an IOException, so OkHttp treats it as a
            // failed write.
            throw IOException(e)
        }
        var uploaded: Long = 0

        val buffer = ByteArray(1024)
        var read: Int
        try {
            while (inputStream!!.read(buffer).also { read = it } != -1) {
                uploaded += read.toLong()
                sink.write(buffer, 0, read)
                // Percent sent so far: a 2,048-byte file reports 50 after the first chunk, then
                // 100, shown as 99, after the second. An empty file never enters the loop, so
                // there is no division by zero.
                var progress = (uploaded * 100 / file.length()).toInt()

                // 100 is reported only once the server has answered
                if (progress == 100) {
                    progress = 99
                }
                activity.runOnUiThread(
                    ToastOrProgressRunnable(
                        activity,
                        progress, 1
                    )
                )
                val message = "PROGRESS -->$progress"
                if (!AppConfig.loggingDisabled) {
                    Log.d("PROGRESS", message)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        } finally {
            // The stream is closed whether the copy finishes or throws.
            inputStream?.close()
        }
    }
}
