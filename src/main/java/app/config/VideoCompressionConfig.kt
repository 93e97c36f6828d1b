/*
 * Holds the settings for one video compression run: target quality, optional bitrate and
 * dimensions, audio and resolution flags, and names.
 */
package app.config

import app.callbacks3.VideoQuality

data class VideoCompressionConfig(
    var quality: VideoQuality,
    var isMinBitrateCheckEnabled: Boolean,
    val videoBitrateInMbps: Double? = null,
    val disableAudio: Boolean = false,
    val keepOriginalResolution: Boolean = false,
    val videoHeight: Double? = null,
    val videoWidth: Double? = null,
    var videoNames: String,
)
