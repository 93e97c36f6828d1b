/*
 * Creates one table during a Room schema step between the given versions, with caseIndex picking
 * the searchFilter, translations or translatetext table. The columns match the ones EntityInserter
 * writes, in the same order.
 */
package app.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

// Creates the searchFilter (0), translations (1) or translatetext (other) table
class SchemaMigration(
    startVersion: Int,
    endVersion: Int,
    private val caseIndex: Int,
) : Migration(startVersion, endVersion) {
    override fun migrate(db: SupportSQLiteDatabase) {
        when (caseIndex) {
            // IF NOT EXISTS leaves an existing table untouched, so running the step again does not
            // fail, but it also does not change the columns of a table that is already there.
            0 -> db.execSQL(
                """
                CREATE TABLE IF NOT EXISTS `searchFilter` (
                  `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                  `number_of_ads` TEXT,
                  `category_id` TEXT,
                  `sub_category_id` TEXT,
                  `type_id` TEXT,
                  `title` TEXT,
                  `Typename` TEXT,
                  `category_name` TEXT,
                  `sub_category_name` TEXT
                )
            """.trimIndent()
            )
            1 -> db.execSQL(
                """
                CREATE TABLE IF NOT EXISTS `translations` (
                  `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                  `langKey`  TEXT NOT NULL DEFAULT '',
                  `trans`    TEXT NOT NULL DEFAULT '',
                  `language` TEXT NOT NULL DEFAULT ''
                )
            """.trimIndent()
            )
            else -> db.execSQL(
                """
                CREATE TABLE IF NOT EXISTS `translatetext` (
                  `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                  `translated_text` TEXT NOT NULL DEFAULT '',
                  `source_text` TEXT NOT NULL DEFAULT '',
                  `cached` INTEGER NOT NULL DEFAULT 0
                )
            """.trimIndent()
            )
        }
    }
}
