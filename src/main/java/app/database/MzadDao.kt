package app.database

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import app.database.entity.FilterCacheEntity
import app.filter.FunctionDispatcher
import app.filter.SwitchFunction
import storage.LanguageCountQuery
import com.dravemex.models.SearchObject

// Room DAO for the translations, categoryFilter and searchFilter tables
class MzadDao(val database: RoomDatabase) {
    /**
     * The same database and insert adapters, under the names the callers read them by.
     */
    val db: RoomDatabase get() = database
    val _db: RoomDatabase get() = database

    /**
     * Each inserter is fixed to one table by its caseIndex: 1 searchFilter, 2 translations, 3
     * translatetext, 0 categoryFilter.
     */
    val searchFilterInserter: EntityInserter = EntityInserter(1)
    val translationsInserter: EntityInserter = EntityInserter(2)
    val translateTextInserter: EntityInserter = EntityInserter(3)
    val categoryFilterInserter: EntityInserter = EntityInserter(0)
    val searchObjectInsertAdapter: EntityInserter get() = searchFilterInserter
    val translateTextInsertAdapter: EntityInserter get() = translateTextInserter
    val filterCacheInsertAdapter: EntityInserter get() = categoryFilterInserter

    /**
     * Number of stored translations of the language; 0 means they must be fetched.
     */
    fun countByLanguage(language: String): Int {
        return (performBlocking(database, true, false, LanguageCountQuery(language, 0)) as Number).toInt()
    }

    /**
     * Saves one search in the search history (searchFilter), in a write transaction.
     */
    fun insert(searchObject: SearchObject) {
        performBlocking(database, false, true, FunctionDispatcher(5, this, searchObject))
    }
    fun findCategoryFilter(categoryId: Int): FilterCacheEntity? {
        // Read-only and outside a transaction; null when nothing is cached for the category.
        val _result: FilterCacheEntity? = performBlocking(database, true, false, CategoryFilterQuery(categoryId, 0)) as FilterCacheEntity?
        return _result
    }

    fun countCategoryFilters(categoryId: Int): Int {
        // The blocking call returns Any?, so the count is cast to Number before toInt.
        val _result: Int = (performBlocking(database, true, false, CategoryFilterQuery(categoryId, 1)) as Number).toInt()
        return _result
    }

    fun loadAll(): List<SearchObject> {
        // Unchecked cast: the element type of the list is not checked at runtime.
        val _result: List<SearchObject> = performBlocking(database, true, false, SwitchFunction(11)) as List<SearchObject>
        return _result
    }

    /**
     * Returns null both for a missing row and for a NULL trans.
     */
    fun findTranslation(langKey: String, language: String): String? {
        val _result: String? = performBlocking(database, true, false, TranslationQuery(langKey, language, 1)) as String?
        return _result
    }

}
