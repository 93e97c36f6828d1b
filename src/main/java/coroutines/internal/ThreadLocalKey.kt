/*
 * Keys context elements by ThreadLocal; keys wrapping equal thread locals are equal.
 */
package coroutines.internal

import kotlin.coroutines.CoroutineContext

data class ThreadLocalKey(
    @JvmField val threadLocal: ThreadLocal<*>
) : CoroutineContext.Key<CoroutineContext.Element>
