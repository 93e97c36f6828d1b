/*
 * Wraps a continuation as a coroutine with its own context, exposing it as a stack frame whose
 * caller is the wrapped continuation when that is itself a frame.
 */
package coroutines.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

open class StackFrameContinuation<in T>(
    context: CoroutineContext,
    @JvmField val continuation: Continuation<T>
) : s7.a_2<T>(context, true), CoroutineStackFrame {

    final override fun N(): Boolean = true

    open fun onAbandoned() { /* to be overridden */ }

    final override val callerFrame: CoroutineStackFrame? get() = continuation as? CoroutineStackFrame

    /**
     * p passes the intercepted form of the continuation to x7.f.f, while q below resumes the
     * continuation itself without interception.
     */
    override fun p(state: Any?) {
        val intercepted = continuation.intercepted()
        x7.f.f(s7.v_2.a(state), intercepted)
    }

    override fun q(state: Any?) {
        continuation.resumeWith(s7.v_2.a(state))
    }
}
