package app.callbacks3

/** The quality a video compression job is asked for (VideoCompressionConfig.quality); the app asks for MEDIUM. */
enum class VideoQuality {
    MEDIUM
}
