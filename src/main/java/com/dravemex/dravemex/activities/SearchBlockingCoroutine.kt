package com.dravemex.dravemex.activities

import androidx.room.util.performBlocking
import com.dravemex.models.SearchObject
import app.database.CategoryFilterQuery
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runInterruptible

/**
 * Runs [block] on the calling thread within the scope's context; cancelling the scope's job
 * interrupts the thread and ends the call with a CancellationException.
 */
fun <T> runBlockingOn(block: () -> T): suspend CoroutineScope.() -> T = {
    runInterruptible(coroutineContext, block)
}

/**
 * Deletes the entry with this id as a blocking database call on the coroutine's thread, and does
 * nothing while searchHistoryDao is null.
 */
fun deleteSearchEntry(activity: SearchAllDataActivity, item: SearchObject): suspend CoroutineScope.() -> Unit = {
    val searchHistoryDao = activity.searchHistoryDao
    if (searchHistoryDao != null) {
        val id = item.id
        performBlocking(searchHistoryDao.db, false, true, CategoryFilterQuery(id, 2))
    }
}
