/*
 * Writes a list of translations through the DAO's translations adapter, either on a given
 * connection or inside its own write transactions.
 */
package app.database

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import app.filter.SwitchFunction
import com.dravemex.models.TranslationsModel

// caseIndex 0 inserts the translations; any other case runs SwitchFunction(13) and then the insert, each in a write transaction
class TranslationsInsertAction(
    private val dao: MzadDao,
    private val entities: ArrayList<TranslationsModel>,
    private val caseIndex: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val _processedEntities: ArrayList<TranslationsModel> = entities
                val _connection = p1 as SQLiteConnection
                dao.translationsInserter.insert(_connection, _processedEntities)
                return Unit
            }
            else -> {
                val _db: RoomDatabase = dao.database
                (performBlocking(_db, false, true, SwitchFunction(13)) as Number).toInt()
                performBlocking(_db, false, true, TranslationsInsertAction(dao, entities, 0))
                return Unit
            }
        }
    }
}
