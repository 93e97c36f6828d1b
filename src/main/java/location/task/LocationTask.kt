package location.task

/**
 * Receiver of location results for one request; it is told when location becomes available or
 * unavailable.
 */
abstract class LocationTask {
    @JvmField
    var available: Boolean = true

    open fun updateAvailability(available: Boolean) {
        this.available = available
    }
}
