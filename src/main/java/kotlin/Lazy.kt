/*
 * a always wraps the initializer in d. b maps SYNCHRONIZED to d, PUBLICATION to c and NONE to
 * UnsafeLazyImpl, and presets the last two with the initializer and UNINITIALIZED_VALUE.
 */
package kotlin

import W6.c
import W6.d

public fun <T> a(initializer: () -> T): d<T> = d(initializer)

public fun <T> b(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> =
    when (mode) {
        LazyThreadSafetyMode.SYNCHRONIZED -> d(initializer)
        LazyThreadSafetyMode.PUBLICATION -> c<T>().also {
            it.a = initializer
            it.b = UNINITIALIZED_VALUE
        }
        LazyThreadSafetyMode.NONE -> UnsafeLazyImpl<T>().also {
            it.a = initializer
            it.b = UNINITIALIZED_VALUE
        }
    }
