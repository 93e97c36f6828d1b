package storage

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/**
 * Blocking query on the translations table, run through performBlocking: the number of rows
 * stored for the language. Kind 0 is the only query.
 */
class LanguageCountQuery(private val language: String, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val _connection = p1 as SQLiteConnection
        val _stmt: SQLiteStatement = _connection.prepare("SELECT COUNT(*) FROM translations WHERE language = ?")
        try {
            _stmt.bindText(1, language)
            return if (_stmt.step()) _stmt.getLong(0).toInt() else 0
        } finally {
            _stmt.close()
        }
    }
}
