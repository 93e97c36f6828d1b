/*
 * Mutable, Serializable record of one video upload's notification state, so it can be stored in a
 * Bundle.
 */
package com.dravemex.binding.model

import java.io.Serializable

class VideoNotification : Serializable {
    var isComplete: Boolean = false
    var notificationId: Int = 0
    var upload_file_path: String = ""
    var upload_thumb_file_path: String = ""
    var index_position: Int = 0
    var product_id: String = ""
    var currentProgress: Int = 0
}
