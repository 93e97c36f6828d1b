/*
 * Supplies Room's insert adapter for four tables, with caseIndex picking the table: createQuery
 * gives the INSERT OR REPLACE statement, and bind fills its placeholders from one entity. Room's
 * insert prepares the query and calls bind for each entity, so the placeholder numbers in bind
 * must follow the column order in createQuery. Any caseIndex other than 0, 1 or 2 is treated as
 * translatetext, and value must be that case's model or the cast throws.
 */
package app.database

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.database.entity.FilterCacheEntity
import com.dravemex.models.SearchObject
import com.dravemex.models.TranslateTextModel
import com.dravemex.models.TranslationsModel

// Insert adapters for categoryFilter (0), searchFilter (1), translations (2) and translatetext (other)
class EntityInserter(private val caseIndex: Int) : EntityInsertAdapter<Any>() {
    override fun bind(statement: SQLiteStatement, value: Any) {
        when (caseIndex) {
            0 -> {
                val entity = value as FilterCacheEntity
                // The id binds as a number; with nullif(?, 0) in the query, an id of 0 becomes
                // NULL and SQLite assigns a new id, while an id of 5 replaces the existing row 5.
                statement.bindLong(1, entity.id.toLong())
                statement.bindLong(2, entity.categoryId.toLong())
                val _tmpFilterResponse: String? = entity.filterResponse
                // Nullable columns bind an explicit NULL, because bindText takes only a non-null
                // string.
                if (_tmpFilterResponse == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmpFilterResponse)
                }
            }

            1 -> {
                val entity = value as SearchObject
                // There are nine placeholders in the order id, number_of_ads, category_id,
                // sub_category_id, type_id, title, Typename, category_name, sub_category_name;
                // shifting one index puts a value in the wrong column.
                statement.bindLong(1, entity.id.toLong())
                val _tmpNumber_of_ads: String? = entity.number_of_ads
                if (_tmpNumber_of_ads == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, _tmpNumber_of_ads)
                }
                val _tmpCategory_id: String? = entity.category_id
                if (_tmpCategory_id == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmpCategory_id)
                }
                val _tmpSub_category_id: String? = entity.sub_category_id
                if (_tmpSub_category_id == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmpSub_category_id)
                }
                val _tmpType_id: String? = entity.type_id
                if (_tmpType_id == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmpType_id)
                }
                val _tmpTitle: String? = entity.title
                if (_tmpTitle == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, _tmpTitle)
                }
                val _tmpTypename: String? = entity.typename
                if (_tmpTypename == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, _tmpTypename)
                }
                val _tmpCategory_name: String? = entity.category_name
                if (_tmpCategory_name == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindText(8, _tmpCategory_name)
                }
                val _tmpSub_category_name: String? = entity.sub_category_name
                if (_tmpSub_category_name == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindText(9, _tmpSub_category_name)
                }
            }

            2 -> {
                val entity = value as TranslationsModel
                statement.bindLong(1, entity.id.toLong())
                // These three strings bind without a null check, which matches the NOT NULL
                // columns that the migration creates.
                statement.bindText(2, entity.langKey)
                statement.bindText(3, entity.trans)
                statement.bindText(4, entity.language)
            }

            else -> {
                val entity = value as TranslateTextModel
                statement.bindLong(1, entity.id.toLong())
                statement.bindText(2, entity.translated_text)
                statement.bindText(3, entity.source_text)
                // The boolean is stored as an INTEGER: true becomes 1 and false becomes 0.
                val _tmp: Int = if (entity.cached) {
                    1
                } else {
                    0
                }
                statement.bindLong(4, _tmp.toLong())
            }
        }
    }

    override fun createQuery(): String = when (caseIndex) {
        // REPLACE deletes any row with the same primary key before inserting, so saving an entity
        // with an existing nonzero id overwrites that row instead of failing.
        0 -> "INSERT OR REPLACE INTO `categoryFilter` (`id`,`categoryId`,`filter_response`) VALUES (nullif(?, 0),?,?)"
        1 -> "INSERT OR REPLACE INTO `searchFilter` (`id`,`number_of_ads`,`category_id`,`sub_category_id`,`type_id`,`title`,`Typename`,`category_name`,`sub_category_name`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"
        2 -> "INSERT OR REPLACE INTO `translations` (`id`,`langKey`,`trans`,`language`) VALUES (nullif(?, 0),?,?,?)"
        else -> "INSERT OR REPLACE INTO `translatetext` (`id`,`translated_text`,`source_text`,`cached`) VALUES (nullif(?, 0),?,?,?)"
    }
}
