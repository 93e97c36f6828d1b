package timer

/**
 * The state app.bid.TaskRunnable's repeating kind loops over: it calls [repeatable] with [count]
 * every [millisInFuture] ms while [isInterrupt] is true.
 */
class RepeatingTimer(var millisInFuture: Long?, var repeatable: ((Int) -> Unit)?) {
    var isInterrupt: Boolean = true
    var count: Int = 0
    var currentTime: Long? = 0L
    var previousTime: Long? = 0L
}
