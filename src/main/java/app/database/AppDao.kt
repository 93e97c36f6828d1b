/*
 * Runs read-only lookups on a Room database by passing query objects to performBlocking, which
 * gives each one an SQLiteConnection and returns its result; the typed results come from casting
 * that value. It also holds four insert adapters, one per table index of EntityInserter.
 */
package app.database

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import app.database.entity.FilterCacheEntity
import app.filter.SwitchFunction
import com.dravemex.models.SearchObject

// Room DAO for the translations, categoryFilter and searchFilter tables
class AppDao(val database: RoomDatabase) {
    val searchFilterInserter: EntityInserter = EntityInserter(1)
    val translationsInserter: EntityInserter = EntityInserter(2)
    val translateTextInserter: EntityInserter = EntityInserter(3)
    val categoryFilterInserter: EntityInserter = EntityInserter(0)
    fun findCategoryFilter(categoryId: Int): FilterCacheEntity? {
        // Case 0 of CategoryFilterQuery gives null when no row has this categoryId.
        return performBlocking(database, true, false, CategoryFilterQuery(categoryId, 0)) as FilterCacheEntity?
    }

    fun countCategoryFilters(categoryId: Int): Int {
        return (performBlocking(database, true, false, CategoryFilterQuery(categoryId, 1)) as Number).toInt()
    }

    fun loadAll(): List<SearchObject> {
        return performBlocking(database, true, false, SwitchFunction(12)) as List<SearchObject>
    }

    fun findTranslation(langKey: String, language: String): String? {
        // Case 1 of TranslationQuery gives null both for a missing row and for a NULL trans.
        return performBlocking(database, true, false, TranslationQuery(langKey, language, 1)) as String?
    }

}
