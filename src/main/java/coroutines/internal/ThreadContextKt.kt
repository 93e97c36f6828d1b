package coroutines.internal

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement
import coroutines.internal.A_2

@JvmField
val NO_THREAD_ELEMENTS = J7.v_2("NO_THREAD_ELEMENTS", 3)

// Operations passed to CoroutineContext.fold below
@JvmField
val COUNT_ALL = io.intercom.android.sdk.m5.utils.a_2(9)

@JvmField
val FIND_ONE = io.intercom.android.sdk.m5.utils.a_2(10)

@JvmField
val UPDATE_STATE = io.intercom.android.sdk.m5.utils.a_2(11)

/**
 * Updates the thread context for the elements of [context] and returns the state needed to restore it.
 * Returns [NO_THREAD_ELEMENTS] when there is nothing to update.
 */
@Suppress("UNCHECKED_CAST")
fun updateThreadContext2(context: CoroutineContext, oldState: Any?): Any? {
    // A non-null oldState skips counting. count is then 0, a larger Int, or a single element.
    val count = oldState ?: countThreadElements(context)
    // A boxed 0 is a cached Integer, so this identity check matches a counted zero.
    return if (count === 0) {
        NO_THREAD_ELEMENTS
    } else if (count is Int) {
        context.fold(
            A_2(count, context),
            UPDATE_STATE
        )
    } else {
        (count as ThreadContextElement<Any?>).updateThreadContext(context)
    }
}

@Suppress("UNCHECKED_CAST")
fun restoreThreadContext2(context: CoroutineContext, oldState: Any?) {
    // Nothing was updated, so there is nothing to restore.
    if (oldState === NO_THREAD_ELEMENTS) return
    when {
        oldState is A_2 -> {
            // restore multiple elements in reversed order
            for (i in oldState.c.size - 1 downTo 0) {
                val element = oldState.c[i]!!
                val state = oldState.b[i]
                element.restoreThreadContext(context, state)
            }
        }
        else -> {
            // a single element: look it up again and restore it
            (context.fold(null, FIND_ONE) as ThreadContextElement<Any?>).restoreThreadContext(
                context,
                oldState
            )
        }
    }
}

/**
 * Never null, because the fold starts from 0.
 */
fun countThreadElements(context: CoroutineContext): Any = context.fold(0, COUNT_ALL)!!
