package com.dravemex.dravemex.activities

import com.dravemex.models.SearchObject
import com.dravemex.dravemex.database.MzadRoomDatabase

/**
 * caseIndex 0 deletes the stored entry for searchObject. Any other value saves it as the newest
 * recent search.
 */
class SearchHistorySaver(val activity: SearchNewActivity, val searchObject: SearchObject, val caseIndex: Int) {

    fun save(): Any {
        if (caseIndex == 0) {
            activity.searchDao?.deleteSearchFilter2(searchObject.id)
            return Unit
        } else {
            // Remove an earlier entry with the same title before saving the new one
            var dbSearch: SearchObject? = null
            val searches = activity.recentSearches
            // dbSearch keeps only the first entry whose title matches case-insensitively. It is
            // null when none matches.
            for (localSearch in searches) {
                dbSearch = localSearch
                if (localSearch.title.equals(searchObject.title, true)) {
                    break
                }
                dbSearch = null
            }
            dbSearch?.let { activity.searchDao?.deleteSearchFilter2(it.id) }
        }

        // The write runs on the database executor, so it may finish after recentSearches is
        // updated.
        MzadRoomDatabase.databaseWriteExecutor.execute { activity.searchDao?.addOrUpdateSearchFilter2(searchObject) }
        return activity.recentSearches.add(searchObject)
    }
}
