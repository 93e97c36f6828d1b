/*
 * Registers a timeout with a select: a timeMillis of zero or less resumes it with Unit at once,
 * otherwise a DispatchRunnable holding both objects is scheduled through the context's Delay.
 */
package app.coroutines

import kotlin.Unit
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReferenceImpl

import coroutines.getDelay

object SelectRegisterRef : FunctionReferenceImpl(3, ErrorSignal::class.java, "register", "register(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0), Function3<ErrorSignal, DebugLog<*>, Any?, Unit> {
    override fun invoke(p1: ErrorSignal, p2: DebugLog<*>, p3: Any?) {
        val timeMillis = p1.timeMillis
        if (timeMillis <= 0L) {
            p2.resume(Unit)
        } else {
            val action = DispatchRunnable(0, p2, p1)
            val select = p2 as CategoryResponseCallback<*>
            val context = select.context
            // The returned handle is kept on the select so the pending timeout can be disposed.
            select.disposableHandle = getDelay(context).scheduleTimeout(timeMillis, action, context)
        }
    }
}
