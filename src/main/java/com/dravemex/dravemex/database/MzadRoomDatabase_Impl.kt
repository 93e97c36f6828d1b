/*
 * Concrete Room database that names the four tables to Room and supplies the DAO. The DAO is
 * created on the first dao() call and then reused for this database instance. The invalidation
 * tracker and clearAllTables list the same four tables. The class declares no shadow or view
 * tables, no type converters beyond an empty entry for MzadDao, and no auto-migrations.
 */
package com.dravemex.dravemex.database

import app.database.MzadDao
import app.database.MzadDao_Impl
import app.database.RoomSchemaDelegate
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegateMarker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import kotlin.reflect.KClass

@Suppress("ktlint:standard:property-naming")
class MzadRoomDatabase_Impl: MzadRoomDatabase() {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still create only one
     * MzadDao_Impl.
     */
    private val _dao: Lazy<MzadDao> = lazy { MzadDao_Impl(this) }

    override fun createOpenDelegate(): RoomOpenDelegateMarker {
        return RoomSchemaDelegate(this)
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
        val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
        // These names must match the list cleared in clearAllTables so both cover the same tables.
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "categoryFilter", "searchFilter", "translations", "translatetext")
    }

    public override fun clearAllTables() {
        super.performClear(false, "categoryFilter", "searchFilter", "translations", "translatetext")
    }

    protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
        _typeConvertersMap[MzadDao::class] = emptyList()
        return _typeConvertersMap
    }

    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
        return _autoMigrationSpecsSet
    }

    public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val _autoMigrations: MutableList<Migration> = mutableListOf()
        return _autoMigrations
    }

    /**
     * Every call returns the same DAO built by the lazy field.
     */
    override fun dao(): MzadDao = _dao.value
}
