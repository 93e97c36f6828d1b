/*
 * Timer task that counts ticks in a shared IntRef and posts a runnable to a Handler on each tick,
 * so the runnable runs on the handler's thread and not on the timer thread.
 */
package app.milalia.callbacks

import android.os.Handler

import app.coroutines.DispatchRunnable
import java.util.TimerTask

import kotlin.jvm.internal.Ref

class CounterTickTask : TimerTask {

    @JvmField
    val counter: Ref.IntRef
    @JvmField
    val handler: Handler
    @JvmField
    val task: DispatchRunnable

    constructor(counter: Ref.IntRef, handler: Handler, task: DispatchRunnable) {
        this.counter = counter
        this.handler = handler
        this.task = task
    }

    override fun run() {
        counter.element = counter.element + 1
        handler.post(task)
    }
}
