/*
 * Saves a search to the recent-search history. Case 0 runs a CategoryFilterQuery on the search's
 * id and returns Unit without inserting. Other cases run that query for an earlier entry with the
 * same title, queue the insert on the write executor and return the result of adding the search to
 * recentSearches.
 */
package com.dravemex.dravemex.activities

import com.dravemex.models.SearchObject
import com.dravemex.dravemex.database.MzadRoomDatabase
import androidx.room.util.performBlocking
import app.database.CategoryFilterQuery

class SearchHistorySaver(val activity: SearchNewActivity, val searchObject: SearchObject, val caseIndex: Int) {

    fun save(): Any {
        if (caseIndex == 0) {
            activity.mzadDao?.let { performBlocking(it.db, false, true, CategoryFilterQuery(searchObject.id, 2)) }
            return Unit
        } else {
            // Remove an earlier entry with the same title before saving the new one
            var dbSearch: SearchObject? = null
            val searches = activity.recentSearches
            for (localSearch in searches) {
                dbSearch = localSearch
                // Titles are matched ignoring case. dbSearch ends as the first match, or null,
                // since it is reset after each miss.
                if (localSearch.title.equals(searchObject.title, true)) {
                    break
                }
                dbSearch = null
            }
            dbSearch?.let { found -> activity.mzadDao?.let { performBlocking(it.db, false, true, CategoryFilterQuery(found.id, 2)) } }
        }

        MzadRoomDatabase.databaseWriteExecutor.execute { activity.mzadDao?.insert(searchObject) }
        return activity.recentSearches.add(searchObject)
    }
}
