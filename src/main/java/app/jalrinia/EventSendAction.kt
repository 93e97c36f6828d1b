/*
 * Queues DispatchTask(10, appId, events) on the SDK executor each time it is invoked; token is
 * unused, and scheduling exceptions are swallowed.
 */
package app.jalrinia

import com.dravemex.utils.DispatchTask

internal class EventSendAction(private val events: List<Any?>) : Function2<String?, Int?, Unit> {
    override fun invoke(token: String?, appId: Int?) {
        val task = DispatchTask(10, appId, events)
        try {
            com.facebook.FacebookSdk.getExecutor().execute(task)
        } catch (e: Exception) {
            // scheduling failures are ignored
        }
    }
}
