/*
 * Defines the SQLite layout of a four-table Room database at schema version 4 and the hooks Room
 * calls around opening it. createAllTables builds the tables and stamps room_master_table with the
 * identity hash passed to the superclass, and dropAllTables removes the entity tables.
 * onValidateSchema reads each table back with TableInfo.read and compares it with a hand-built
 * expected description. onOpen hands each connection to the database's invalidation tracker
 * through reflection. The columns in createAllTables and onValidateSchema describe the same
 * tables, so a change to one must be mirrored in the other.
 */
package app.database

import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.dravemex.dravemex.database.MzadRoomDatabase_Impl

/**
 * The first hash string given to the superclass is the same literal that createAllTables writes
 * into room_master_table, so the two must change together. The database field is read only in
 * onOpen.
 */
class RoomSchemaDelegate(
    val database: MzadRoomDatabase_Impl
) : RoomOpenDelegate(4, "6cb1732bdee75c56b8c18e4fdd72af70", "44012934d386d2585649b22ce4c09e08") {

    /**
     * Every statement uses IF NOT EXISTS, so a table that already exists is left untouched even if
     * its columns differ; such drift is caught by onValidateSchema, not here. Each id is INTEGER
     * PRIMARY KEY AUTOINCREMENT, so SQLite assigns it when a row is inserted without one.
     */
    override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `categoryFilter` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `categoryId` INTEGER NOT NULL, `filter_response` TEXT)"
        )
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `searchFilter` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `number_of_ads` TEXT, `category_id` TEXT, `sub_category_id` TEXT, `type_id` TEXT, `title` TEXT, `Typename` TEXT, `category_name` TEXT, `sub_category_name` TEXT)"
        )
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `translations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `langKey` TEXT NOT NULL, `trans` TEXT NOT NULL, `language` TEXT NOT NULL)"
        )
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `translatetext` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `translated_text` TEXT NOT NULL, `source_text` TEXT NOT NULL, `cached` INTEGER NOT NULL)"
        )
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)"
        )
        // INSERT OR REPLACE on a fixed id overwrites the single identity row, so running
        // createAllTables again still leaves exactly one row carrying the current hash.
        connection.execSQL(
            "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6cb1732bdee75c56b8c18e4fdd72af70')"
        )
    }

    override fun onCreate(connection: SQLiteConnection) {
    }

    /**
     * Only the four entity tables are dropped; room_master_table survives, and its row is
     * overwritten when createAllTables runs again. IF EXISTS keeps this from failing when some
     * table was never created.
     */
    override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL(
            "DROP TABLE IF EXISTS `categoryFilter`"
        )
        connection.execSQL(
            "DROP TABLE IF EXISTS `searchFilter`"
        )
        connection.execSQL(
            "DROP TABLE IF EXISTS `translations`"
        )
        connection.execSQL(
            "DROP TABLE IF EXISTS `translatetext`"
        )
    }

    /**
     * Before migration steps run, Room's full-text-search sync triggers are removed from this
     * connection through dropFtsSyncTriggers.
     */
    override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(
            connection= connection
        )
    }

    override fun onPostMigrate(connection: SQLiteConnection) {
    }

    override fun onOpen(connection: SQLiteConnection) {
        // Each opened connection is handed to the invalidation tracker so that writes through it
        // reach observers of these tables.
        // The tracker's initialiser is protected in RoomDatabase (only the generated subclass
        // reaches it), so this delegate, a separate class, calls it reflectively.
        androidx.room.RoomDatabase::class.java
            .getDeclaredMethod("internalInitInvalidationTracker", SQLiteConnection::class.java)
            .apply { isAccessible = true }
            .invoke(database, connection)
    }

    /**
     * Tables are checked in a fixed order (categoryFilter, searchFilter, translations,
     * translatetext), and the method returns at the first mismatch, so later tables are not
     * examined once one fails. Each expected TableInfo has no foreign keys and no indices,
     * mirroring the CREATE statements; TableInfo.read queries the live table and equals compares
     * the two descriptions.
     */
    override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val categoryColumns = LinkedHashMap<String, TableInfo.Column>()
        // primaryKeyPosition 1 marks id as the sole key column, matching INTEGER PRIMARY KEY,
        // while every other column uses 0. notNull follows the NOT NULL clauses in
        // createAllTables: categoryId is true, and filter_response, declared as plain TEXT, is
        // false.
        categoryColumns.put("id", TableInfo.Column(name = "id", type = "INTEGER", notNull = true, primaryKeyPosition = 1, defaultValue = null, createdFrom = 1))
        categoryColumns.put("categoryId", TableInfo.Column(name = "categoryId", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
        categoryColumns.put("filter_response", TableInfo.Column(name = "filter_response", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
        val categoryForeignKeys = LinkedHashSet<TableInfo.ForeignKey>()
        val categoryIndices = LinkedHashSet<TableInfo.Index>()
        val categoryInfo = TableInfo(
            name = "categoryFilter",
            columns = categoryColumns,
            foreignKeys = categoryForeignKeys,
            indices = categoryIndices
        )
        val categoryInfoFromDb = TableInfo.read(connection = connection, tableName = "categoryFilter")
        // Example: if the stored filter_response column were TEXT NOT NULL, TableInfo.read would
        // report notNull true, equals would fail, and the message would give the table name and
        // entity in parentheses, then "Expected:" with categoryInfo and "Found:" with the
        // description read from disk.
        if (! categoryInfo.equals(other = categoryInfoFromDb)) {
            return ValidationResult(isValid = false, expectedFoundMsg = "categoryFilter(com.dravemex.dravemex.models.CategoryFilterModel).\n Expected:\n".plus(other = categoryInfo).plus(other = "\n Found:\n").plus(other = categoryInfoFromDb))
        }
        val searchColumns = LinkedHashMap<String, TableInfo.Column>()
        searchColumns.put("id", TableInfo.Column(name = "id", type = "INTEGER", notNull = true, primaryKeyPosition = 1, defaultValue = null, createdFrom = 1))
        // Every searchFilter column apart from id is nullable TEXT, including category_id,
        // sub_category_id and type_id, so each entry carries notNull false. Names such as Typename
        // must keep the exact spelling used in the CREATE statement.
        searchColumns.put("number_of_ads", TableInfo.Column(name = "number_of_ads", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
        searchColumns.put("category_id", TableInfo.Column(name = "category_id", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
        searchColumns.put("sub_category_id", TableInfo.Column(name = "sub_category_id", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
        searchColumns.put("type_id", TableInfo.Column(name = "type_id", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
        searchColumns.put("title", TableInfo.Column(name = "title", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
        searchColumns.put("Typename", TableInfo.Column(name = "Typename", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
        searchColumns.put("category_name", TableInfo.Column(name = "category_name", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
        searchColumns.put("sub_category_name", TableInfo.Column(name = "sub_category_name", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
        val searchForeignKeys = LinkedHashSet<TableInfo.ForeignKey>()
        val searchIndices = LinkedHashSet<TableInfo.Index>()
        val searchInfo = TableInfo(
            name = "searchFilter",
            columns = searchColumns,
            foreignKeys = searchForeignKeys,
            indices = searchIndices
        )
        val searchInfoFromDb = TableInfo.read(connection = connection, tableName = "searchFilter")
        if (! searchInfo.equals(other = searchInfoFromDb)) {
            return ValidationResult(isValid = false, expectedFoundMsg = "searchFilter(com.dravemex.models.SearchObject).\n Expected:\n".plus(other = searchInfo).plus(other = "\n Found:\n").plus(other = searchInfoFromDb))
        }
        val translationsColumns = LinkedHashMap<String, TableInfo.Column>()
        translationsColumns.put("id", TableInfo.Column(name = "id", type = "INTEGER", notNull = true, primaryKeyPosition = 1, defaultValue = null, createdFrom = 1))
        // In translations, and in translatetext below, every column is declared NOT NULL, so every
        // entry carries notNull true.
        translationsColumns.put("langKey", TableInfo.Column(name = "langKey", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
        translationsColumns.put("trans", TableInfo.Column(name = "trans", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
        translationsColumns.put("language", TableInfo.Column(name = "language", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
        val translationsForeignKeys = LinkedHashSet<TableInfo.ForeignKey>()
        val translationsIndices = LinkedHashSet<TableInfo.Index>()
        val translationsInfo = TableInfo(
            name = "translations",
            columns = translationsColumns,
            foreignKeys = translationsForeignKeys,
            indices = translationsIndices
        )
        val translationsInfoFromDb = TableInfo.read(connection = connection, tableName = "translations")
        if (! translationsInfo.equals(other = translationsInfoFromDb)) {
            return ValidationResult(isValid = false, expectedFoundMsg = "translations(com.dravemex.models.TranslationsModel).\n Expected:\n".plus(other = translationsInfo).plus(other = "\n Found:\n").plus(other = translationsInfoFromDb))
        }
        val translatetextColumns = LinkedHashMap<String, TableInfo.Column>()
        translatetextColumns.put("id", TableInfo.Column(name = "id", type = "INTEGER", notNull = true, primaryKeyPosition = 1, defaultValue = null, createdFrom = 1))
        translatetextColumns.put("translated_text", TableInfo.Column(name = "translated_text", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
        translatetextColumns.put("source_text", TableInfo.Column(name = "source_text", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
        translatetextColumns.put("cached", TableInfo.Column(name = "cached", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
        val translatetextForeignKeys = LinkedHashSet<TableInfo.ForeignKey>()
        val translatetextIndices = LinkedHashSet<TableInfo.Index>()
        val translatetextInfo = TableInfo(
            name = "translatetext",
            columns = translatetextColumns,
            foreignKeys = translatetextForeignKeys,
            indices = translatetextIndices
        )
        val translatetextInfoFromDb = TableInfo.read(connection = connection, tableName = "translatetext")
        if (! translatetextInfo.equals(other = translatetextInfoFromDb)) {
            return ValidationResult(isValid = false, expectedFoundMsg = "translatetext(com.dravemex.models.TranslateTextModel).\n Expected:\n".plus(other = translatetextInfo).plus(other = "\n Found:\n").plus(other = translatetextInfoFromDb))
        }
        // This is reached only when all four tables matched, so there is no expected/found text to
        // report.
        return ValidationResult(isValid = true, expectedFoundMsg = null)
    }

}
