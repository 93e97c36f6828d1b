package atprovider

import com.huawei.hms.location.entity.activity.DetectedActivity

/**
 * Activity-transition state: the last detected activities, the status last reported (-2 none yet,
 * -1 left), the current and pending status, and the counters that debounce a change.
 */
class AtProvider {
    @JvmField var detectedActivities: List<DetectedActivity>? = null
    @JvmField var reportedStatus: Int = -2
    @JvmField var currentStatus: Int = -1
    @JvmField var pendingStatus: Int = -1
    @JvmField var changing: Int = 0
    @JvmField var stableCount: Int = 0
    @JvmField var changeCount: Int = 0
    @JvmField var pendingCount: Int = 0
}
