/*
 * Continuation used by doSelect: each resume stores the result, flags the label, and reenters
 * doSelect with itself so the state machine picks up where it suspended.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.coroutines

import kotlin.coroutines.jvm.internal.ContinuationImpl

class SelectContinuation constructor(@JvmField val select: CategoryResponseCallback<*>, completion: ContinuationImpl) :
    ContinuationImpl(completion) {
    @JvmField
    var selectInstance: CategoryResponseCallback<*>? = null
    @JvmField
    var result: Any? = null
    @JvmField
    var label = 0
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // the sign bit marks this call as a resumption of the state machine
        label = label or Int.MIN_VALUE
        // Whatever doSelect returns, including COROUTINE_SUSPENDED, goes straight back to the
        // resume loop.
        return select.doSelect(this)
    }
}
