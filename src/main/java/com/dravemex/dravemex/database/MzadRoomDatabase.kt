/*
 * Room database over four entity tables at schema version 4, with schema export turned off. The
 * abstract dao() is supplied by a subclass, and mzadDao() simply forwards to it. getDatabase hands
 * building and caching to MzadDatabaseProvider. The companion holds the three SchemaMigration
 * steps 1→2, 2→3 and 3→4, a shared write executor and a volatile instance slot.
 */
package com.dravemex.dravemex.database

import app.database.MzadDao
import app.database.SchemaMigration
import app.database.entity.FilterCacheEntity
import androidx.room.Database
import androidx.room.RoomDatabase
import com.dravemex.models.SearchObject
import com.dravemex.models.TranslateTextModel
import com.dravemex.models.TranslationsModel
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

@Database(entities = arrayOf(FilterCacheEntity::class,SearchObject::class,TranslationsModel::class,TranslateTextModel::class), version = 4, exportSchema = false)
abstract class MzadRoomDatabase : RoomDatabase() {
    abstract fun dao() : MzadDao

    fun mzadDao(): MzadDao = dao()

    companion object {

        @JvmStatic
        fun getDatabase(context: android.content.Context): MzadRoomDatabase? = app.database.MzadDatabaseProvider.getDatabase(context)

        /**
         * Migrates the schema from version 1 to version 2.
         */
        @JvmField
        val MIGRATION_1_2: SchemaMigration = SchemaMigration(1, 2, initialIndex)
        /**
         * Migrates the schema from version 2 to version 3.
         */
        @JvmField
        val MIGRATION_2_3: SchemaMigration = SchemaMigration(2, 3, initialIndex + 1)
        /**
         * Migrates the schema from version 3 to version 4.
         */
        @JvmField
        val MIGRATION_3_4: SchemaMigration = SchemaMigration(3, 4, initialIndex + 2)
        // One pool of four threads for the whole process; any tasks beyond four wait in the pool's
        // unbounded queue.
        @JvmField
        val databaseWriteExecutor: ExecutorService = Executors.newFixedThreadPool(4)

        // @Volatile makes a write to this slot on one thread visible to readers on other threads.
        @Volatile
        @JvmField
        var instance: MzadRoomDatabase? = null
        // Being const, it is inlined, so the migrations above can use it even though it is
        // declared later; they get 0, 1 and 2.
        private const val initialIndex = 0
    }


}
