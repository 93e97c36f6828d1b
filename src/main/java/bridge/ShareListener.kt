package bridge

/** The share target (an app or platform key) the user picked, or null for the system chooser. */
interface ShareListener {
    fun onShareTargetSelected(target: String?)
}
