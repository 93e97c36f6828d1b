/*
 * Wraps one string and a case number into a one-argument function. The same class therefore serves
 * as a Room query block, an equality test, a database callback, a text combiner and a Compose
 * semantics setter. Each case casts p1 to the type it expects and throws ClassCastException on any
 * other input. The string plays a different role in each case: a bound language, a value to
 * compare, SQL to execute, or a label.
 */
package app.database

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dravemex.models.Property
import io.intercom.android.sdk.m5.components.avatar.AvatarIconKt
import q7.j
import q7.k

// Queries and callbacks taking one string, chosen by caseIndex
class LocalizedStringLambda(private val text: String, private val caseIndex: Int) :
    (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val _connection = p1 as SQLiteConnection
                // Counts the stored translations for the language in text; COUNT(*) always returns
                // a row, so a language with no rows gives 0.
                val _sql: String = "SELECT COUNT(*) FROM translations WHERE language = ?"
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, text)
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

            1 -> {
                // Unchecked cast: anything other than a Pair throws ClassCastException here.
                // True when the pair's first value is text (a pending navigator op for this id).
                return (p1 as Pair<*, *>).first == text
            }

            2 -> {
                val value = p1 as String
                val key = text
                // Plain string equality, the same result as case 3.
                return value == key
            }

            3 -> {
                val value = p1 as String
                return value == text
            }

            4 -> {
                val _db = p1 as SupportSQLiteDatabase

                // Runs text as a whole SQL statement with no bound arguments.
                _db.execSQL(text)
                return Unit
            }

            5 -> {
                val it = p1 as Property
                // Cases 5 to 7 make the same call with the property's filterId.
                return j.o(
                    it.filterId,
                    text,
                    true
                )
            }

            6 -> {
                val it = p1 as Property
                return j.o(
                    it.filterId,
                    text,
                    true
                )
            }

            7 -> {
                val it = p1 as Property
                return j.o(
                    it.filterId,
                    text,
                    true
                )
            }

            8 -> {
                val receiver = p1 as SemanticsPropertyReceiver
                return AvatarIconKt.f(text, receiver)
            }

            9 -> {
                val s = p1 as String
                // When k.H(s) holds, the longer of s and text wins, and s wins a tie: text "ab"
                // and s "abc" give "abc". Otherwise text is prefixed, giving "ababc".
                return if (k.H(s)) {
                    if (s.length >= text.length) {
                        s
                    } else {
                        text
                    }
                } else {
                    text + s
                }
            }

            10 -> {
                val it = p1 as Property
                // Same call as cases 5 to 7, but with text first and the property id as a string.
                return j.o(
                    text,
                    it.id.toString(),
                    true
                )
            }

            else -> {
                val collection = p1 as SemanticsPropertyReceiver
                // Every case above 10 marks the node as an image described by text.
                collection.contentDescription = text
                collection.role = Role.Image
                return Unit
            }
        }
    }
}
