package app.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import app.database.entity.FilterCacheEntity
import com.dravemex.models.SearchObject
import com.dravemex.models.TranslateTextModel

/**
 * The DAO of MzadRoomDatabase: cached category filters (categoryFilter), recent searches
 * (searchFilter) and UI translations (translations, translatetext). Room generates its
 * implementation. Besides the queries it keeps the database and the table inserters, for the
 * callers that write inside DBUtil.performBlocking(db, ...) themselves.
 */
@Dao
abstract class MzadDao(@JvmField val db: RoomDatabase) {

    /** The same database as db. */
    @Suppress("PropertyName")
    val _db: RoomDatabase
        get() = db

    /** The same database as db, under the name the translation writers read. */
    val database: RoomDatabase
        get() = db

    @JvmField
    val filterCacheInsertAdapter: EntityInserter = EntityInserter(0)

    @JvmField
    val searchObjectInsertAdapter: EntityInserter = EntityInserter(1)

    @JvmField
    val translationsInserter: EntityInserter = EntityInserter(2)

    @JvmField
    val translateTextInsertAdapter: EntityInserter = EntityInserter(3)

    /** How many translations are stored for the language ("ar" or "en"). */
    @Query("SELECT COUNT(*) FROM translations WHERE language = :language")
    abstract fun countByLanguage(language: String): Int

    @Query("SELECT COUNT(*) FROM categoryFilter WHERE categoryId = :categoryId")
    abstract fun countCategoryFilters(categoryId: Int): Int

    /** The cached filters of the category, or null. */
    @Query("SELECT * FROM categoryFilter WHERE categoryId = :categoryId")
    abstract fun findCategoryFilter(categoryId: Int): FilterCacheEntity?

    /** Every cached text translation (source text and its translation). */
    @Query("SELECT * FROM translatetext")
    abstract fun loadAll(): List<TranslateTextModel>

    /** Saves a search; one with the same id is replaced. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(searchObject: SearchObject)
}
