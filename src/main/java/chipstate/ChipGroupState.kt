package chipstate

/** Selection state of a chip group; while [notifyEnabled] is false, changes are not reported. */
class ChipGroupState {
    @JvmField
    var notifyEnabled: Boolean = true
}
