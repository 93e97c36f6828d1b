package scanner

/** The device location scan; it runs while location is available and stops otherwise. */
class LocationScanner private constructor() {
    @Volatile
    var isScanning: Boolean = false
        private set

    fun start() {
        isScanning = true
    }

    fun stop() {
        isScanning = false
    }

    companion object {
        private val INSTANCE = LocationScanner()

        @JvmStatic
        fun getInstance(): LocationScanner = INSTANCE
    }
}
