package com.dravemex.dravemex.activities

import androidx.compose.ui.layout.ContentScale

import com.dravemex.models.SearchObject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suspend block whose work is chosen by [kind]; [argument] is captured when it is created
 * and [receiver] is the value the block works on.
 */
class ActivityCoroutineLambda(
    private val kind: Int,
    @JvmField
    val argument: Any?,
    @JvmField
    val receiver: Any? = null,
) : suspend (Any?) -> Any? {

    // Kinds 0, 3 and 5 carry their receiver; the others take it from the invocation.
    override suspend fun invoke(p1: Any?): Any? = when (kind) {
        0, 3, 5 -> run()
        else -> ActivityCoroutineLambda(kind, argument, p1).run()
    }

    /**
     * Each kind casts receiver and argument to the types it needs, so passing the wrong type for a
     * kind throws ClassCastException.
     */
    suspend fun run(): Any? = when (kind) {
        0 -> {
            val activity = receiver as SearchNewActivity
            // Suspends until the saver has finished on the IO dispatcher, so the reload below
            // reads the history after the save.
            withContext(
                Dispatchers.IO,
                SearchHistorySaver(
                    activity,
                    argument as SearchObject,
                    null,
                    1,
                ),
            )
            activity.loadSearchHistory()
            val history = activity.searchHistory
            // Reverses the list in place after loading and before it is displayed.
            history.reverse()
            activity.displaySearchHistory()
            Unit
        }
        1 -> {
            val value = receiver as u7.z_2
            val provider = argument as w7.d
            provider.f(value)
            Unit
        }
        2 -> {
            val collector = receiver as v7.j
            val consumer = argument as w7.e
            consumer.j(collector)
            Unit
        }
        3 -> {
            val snapshot = receiver as v7.i
            val sink = argument as w7.v_2
            snapshot.collect(sink)
            Unit
        }
        4 -> {
            val value = receiver
            val lambda = argument as v7.j
            lambda.emit(value)
            Unit
        }
        5 -> {
            val init = receiver as y.e
            val mapper = argument as J.k
            (init as y.j).c(mapper)
        }
        else -> {
            val imageLoaderState = argument as z.l_2
            val init = imageLoaderState.o.value as y.e
            val value = receiver as J.k
            // The builder starts from value and gets a factory built from imageLoaderState.
            val loaderState = J.k.a(value)
            val factory = z.j(imageLoaderState)
            loaderState.d = factory
            loaderState.d()
            val listener2 = value.F
            // Fills these only where the request left them unset, so values already set on the
            // request are kept.
            if (listener2.a == null) {
                val factory2 = z.j(imageLoaderState)
                loaderState.w = factory2
                loaderState.d()
            }
            if (listener2.b == null) {
                val contentScale2 = imageLoaderState.j
                // Fit and Inside map to FIT, and every other ContentScale maps to FILL.
                loaderState.x = if (contentScale2 == ContentScale.Fit || contentScale2 == ContentScale.Inside) {
                    K.h_2.FIT
                } else {
                    K.h_2.FILL
                }
            }
            // Any precision other than EXACT becomes INEXACT.
            if (listener2.g != K.e.EXACT) {
                loaderState.h = K.e.INEXACT
            }
            val imageRequest = loaderState.a()
            val collector = (init as y.j).c(imageRequest) as J.l_2
            // Each result type goes to its own handler, and any other type throws.
            when (collector) {
                is J.r -> {
                    z.g(imageLoaderState.a(collector.a), collector)
                }
                is J.f -> {
                    z.e(collector.a?.let { imageLoaderState.a(it) }, collector)
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}
