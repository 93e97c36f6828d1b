// Stand-in for the video compressor library's job under the R8 name the code uses
// (compressor.DownloadBlock). A plain stand-in: the video is not re-encoded (config's quality and
// bitrate are not applied); the source at url (http(s), content or file uri) is copied into
// subDir/fileName of the app's files, with start, percent progress, then the size and path of the
// written file (also kept in result) or the failure message.
package compressor

import android.content.Context
import android.net.Uri
import app.config.VideoCompressionConfig
import java.io.File
import java.io.InputStream
import java.net.URL
import kotlin.jvm.internal.Ref

class DownloadBlock(
    private val context: Context,
    private val fileName: String,
    private val subDir: String,
    private val config: VideoCompressionConfig,
    private val result: Ref.ObjectRef<Any?>,
    private val url: String,
    private val callback: ProgressCallback,
    // The continuation R8's block was built with; the stand-in runs on its own.
    private val continuation: Any?,
) {
    fun run() {
        callback.onStart()
        try {
            val uri = Uri.parse(url)
            var total = -1L
            val input: InputStream = when (uri.scheme) {
                "http", "https" -> {
                    val connection = URL(url).openConnection()
                    total = connection.contentLengthLong
                    connection.getInputStream()
                }
                null -> File(url).also { total = it.length() }.inputStream()
                else -> {
                    context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { total = it.length }
                    context.contentResolver.openInputStream(uri) ?: throw IllegalStateException("Cannot open $url")
                }
            }
            val dir = File(context.getExternalFilesDir(null) ?: context.filesDir, subDir)
            dir.mkdirs()
            val target = File(dir, fileName)
            input.use { source ->
                target.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var copied = 0L
                    var lastPercent = -1
                    while (true) {
                        val read = source.read(buffer)
                        if (read == -1) break
                        output.write(buffer, 0, read)
                        copied += read
                        if (total > 0) {
                            val percent = (copied * 100 / total).toInt()
                            if (percent != lastPercent) {
                                lastPercent = percent
                                callback.onProgress(percent.toFloat())
                            }
                        }
                    }
                }
            }
            result.element = target.absolutePath
            callback.onChunk(target.length(), target.absolutePath)
        } catch (e: Exception) {
            callback.onFailure(e.message ?: "Failed to save $fileName")
        }
    }
}
