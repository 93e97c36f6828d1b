package sdmsupport

/** Support state of the SDM location mode: the user's current activity type (-1 unknown). */
class SupportManager {
    @JvmField
    var activityType: Int = -1
}
