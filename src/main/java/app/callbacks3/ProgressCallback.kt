package app.callbacks3

/**
 * Events of a media download or compression job: it starts, reports progress (a percentage),
 * hands over a finished chunk (its download id and file path), or fails with a message.
 */
interface ProgressCallback {
    fun onStart()

    fun onProgress(progress: Float)

    fun onChunk(downloadId: Long, filePath: String)

    fun onFailure(error: String)
}
