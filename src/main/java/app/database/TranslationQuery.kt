/*
 * Looks up the translations table by langKey and language through a one-argument function that
 * Room's blocking helpers call with an SQLiteConnection. Case 0 counts the matches and any other
 * case reads one translated string; each case closes its statement in finally.
 */
package app.database

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

// Queries on the translations table, chosen by caseIndex
class TranslationQuery(private val langKey: String, private val language: String, private val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val _connection = p1 as SQLiteConnection
                // LIMIT 1 limits the single COUNT row, not the rows counted, so three matching
                // rows still give 3.
                val _sql: String = "SELECT COUNT(*) FROM translations WHERE langKey = ? AND language = ? LIMIT 1"
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, langKey)
                    // Placeholders follow the order in the SQL: langKey first, language second.
                    _argIndex = 2
                    _stmt.bindText(_argIndex, language)
                    val _result: Int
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
            else -> {
                val _connection = p1 as SQLiteConnection
                // With several matches only the first trans returned is used; no match and a NULL
                // trans both give null, so callers cannot tell them apart.
                val _sql: String = "SELECT trans FROM translations WHERE langKey = ? AND language = ? LIMIT 1"
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, langKey)
                    _argIndex = 2
                    _stmt.bindText(_argIndex, language)
                    val _result: String?
                    if (_stmt.step()) {
                        if (_stmt.isNull(0)) {
                            _result = null
                        } else {
                            _result = _stmt.getText(0)
                        }
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
        }
    }
}
