package progress

import android.app.Activity

/**
 * Process-wide state of the running media upload: whether it is active and its last percentage.
 * The add-ad screens read it under the names flag/isActive and start/notifyProgress.
 */
class UploadProgressTracker {

    var isActive = false

    var flag: Boolean
        get() = isActive
        set(value) {
            isActive = value
        }

    var progress = 0

    /** The activity that last reported progress, so a later report can tell where it came from. */
    private var activity: Activity? = null

    fun notifyProgress(activity: Activity) {
        this.activity = activity
        // A finished upload (100) is no longer active.
        if (progress >= 100) {
            isActive = false
        }
    }

    fun start(activity: Activity) = notifyProgress(activity)

    companion object {
        @JvmField
        val instance = UploadProgressTracker()

        @JvmStatic
        fun getInstance(): UploadProgressTracker = instance
    }
}
