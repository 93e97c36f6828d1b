package monitor

import android.content.Context

/** Holds the application context of the given context for a watcher of the given kind. */
class ContextMonitor(context: Context, @JvmField val kind: Int) {
    @JvmField
    val context: Context = context.applicationContext
}
