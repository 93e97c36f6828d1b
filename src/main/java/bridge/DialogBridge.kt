package bridge

/**
 * Links a dialog to the task it completes: the outcome of the dialog's own task is copied onto
 * [pendingTask].
 */
class DialogBridge(@JvmField var pendingTask: Any?)
