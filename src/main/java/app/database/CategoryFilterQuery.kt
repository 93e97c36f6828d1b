/*
 * Wraps one integer and a case number into a one-argument function that Room's blocking helpers or
 * library callbacks can invoke. The case decides how the argument p1 is cast and what the integer
 * means. Cases 0 to 2 treat p1 as an SQLiteConnection and run a statement bound to the integer,
 * closing it in finally even when a read throws. Cases 4 to 6 apply the integer to a
 * SupportSQLiteDatabase, case 3 always throws, and any other case hands the integer and p1 to a
 * library helper.
 */
package app.database

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteDatabase
import app.database.entity.FilterCacheEntity
import io.intercom.android.sdk.ui.common.TransitionsKt

// Filter queries and library callbacks taking one int, chosen by caseIndex
class CategoryFilterQuery(private val categoryId: Int, private val caseIndex: Int) :
    (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val _connection = p1 as SQLiteConnection
                // Several rows may share a categoryId, but only the first row the step returns is
                // mapped and later ones are ignored.
                val _sql: String = "select * from categoryFilter where categoryId=?"
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    var _argIndex: Int = 1
                    _stmt.bindLong(_argIndex, categoryId.toLong())
                    // Column positions are looked up by name, so the mapping still works if SELECT
                    // * returns the columns in a different order, and a missing column throws
                    // before any row is read.
                    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _cursorIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
                    val _cursorIndexOfFilterResponse: Int =
                        getColumnIndexOrThrow(_stmt, "filter_response")
                    val _result: FilterCacheEntity?
                    if (_stmt.step()) {
                        val _tmpId: Int
                        _tmpId = _stmt.getLong(_cursorIndexOfId).toInt()
                        val _tmpCategoryId: Int
                        _tmpCategoryId = _stmt.getLong(_cursorIndexOfCategoryId).toInt()
                        val _tmpFilterResponse: String?
                        if (_stmt.isNull(_cursorIndexOfFilterResponse)) {
                            _tmpFilterResponse = null
                        } else {
                            _tmpFilterResponse = _stmt.getText(_cursorIndexOfFilterResponse)
                        }
                        _result = FilterCacheEntity(_tmpId, _tmpCategoryId, _tmpFilterResponse)
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }

            1 -> {
                val _connection = p1 as SQLiteConnection
                val _sql: String = "SELECT COUNT(*) FROM categoryFilter WHERE categoryId = ?"
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    var _argIndex: Int = 1
                    _stmt.bindLong(_argIndex, categoryId.toLong())
                    val _result: Int
                    // COUNT(*) always yields one row, so the 0 fallback only guards the step; for
                    // example, three cached rows give 3.
                    if (_stmt.step()) {
                        _result = _stmt.getLong(0).toInt()
                    } else {
                        _result = 0
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }

            2 -> {
                val _connection = p1 as SQLiteConnection
                // Here the integer is used as the searchFilter row id, not as a category.
                val _sql: String = "delete from searchFilter WHERE id=?"
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    var _argIndex: Int = 1
                    _stmt.bindLong(_argIndex, categoryId.toLong())

                    _stmt.step()
                    return Unit
                } finally {
                    _stmt.close()
                }
            }

            3 -> {
                p1 as Int
                // Always throws and reports the integer as the missing index; the cast above
                // throws first when p1 is not an Int.
                throw IndexOutOfBoundsException("Collection doesn't contain element at index $categoryId.")
            }

            4 -> {
                // Cases 4 to 6 are the auto-closing database's int calls (needUpgrade,
                // setMaxSqlCacheSize, version) run on the database with categoryId.
                val _db = p1 as SupportSQLiteDatabase
                return _db.needUpgrade(categoryId)
            }

            5 -> {
                val _db = p1 as SupportSQLiteDatabase
                _db.setMaxSqlCacheSize(categoryId)
                return Unit
            }

            6 -> {
                val _db = p1 as SupportSQLiteDatabase
                _db.version = categoryId
                return Unit
            }

            else -> {
                // Any case above 6 lands here.
                val value = p1 as Int
                return TransitionsKt.a(categoryId, value)
            }
        }
    }
}
