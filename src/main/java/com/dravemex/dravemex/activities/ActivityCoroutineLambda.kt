package com.dravemex.dravemex.activities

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
            // Suspends until the saver has finished on the IO dispatcher, so the list below is
            // shown after the save.
            withContext(Dispatchers.IO) {
                SearchHistorySaver(activity, argument as SearchObject, 1).save()
            }
            // The saver has added the search to recentSearches; the list is shown again.
            activity.updateRecentSearches()
            activity.updateRecentVisibility()
            Unit
        }
        // Kinds 1 to 6 were library lambdas R8 had merged into this class (flow collectors and
        // Coil's image request state); they called library internals that do not exist and no app
        // code creates them, so they are not kept.
        else -> throw IllegalArgumentException("kind $kind")
    }
}
