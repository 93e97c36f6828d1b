/*
 * Streams a video file as an okhttp request body of type video/mp4 and reports upload progress to
 * AddAdvertiseFragment. contentLength is the file size. writeTo copies the file to the sink in
 * 1024-byte chunks and posts the percentage written after each chunk.
 */
package com.dravemex.dravemex.fragments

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

class VideoUploadBody(private val uploadFragment: AddAdvertiseFragment, private val file: File) :
    RequestBody() {

    override fun contentLength(): Long = file.length()

    override fun contentType(): MediaType? = "video/mp4".toMediaTypeOrNull()

    override fun writeTo(sink: BufferedSink) {
        // If the file cannot be opened, the error is rethrown as an IOException, so okhttp treats
        // it as a failed write.
        val inputStream: InputStream? = try {
            FileInputStream(file)
        } catch (e: Exception) {
            e.message
            throw IOException(e)
        }
        val buffer = ByteArray(1024)
        var totalRead = 0L
        try {
            while (true) {
                val read = inputStream!!.read(buffer)
                if (read == -1) break
                totalRead += read.toLong()
                sink.write(buffer, 0, read)
                // This is the whole percentage of bytes written so far, rounded down. For example,
                // 512000 of 1024000 bytes gives 50. An empty file ends at its first read, so this
                // division never runs with a zero length.
                var progress = ((totalRead * 100) / file.length()).toInt()
                // 100 is posted once the upload response arrives
                if (progress == 100) progress = 99
                AddAdvertiseFragment.postOnUi(uploadFragment, progress)
                if (!AppConfig.loggingDisabled) {
                    Log.d("PROGRESS", "PROGRESS -->$progress")
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        } finally {
            // The stream is closed after a full copy and after a failed one.
            inputStream?.close()
        }
    }
}
