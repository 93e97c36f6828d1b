package app.util2

import android.content.Context
import androidx.room.util.performBlocking
import app.filter.FunctionDispatcher
import app.database.MzadDatabaseProvider
import app.database.entity.FilterCacheEntity
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.dravemex.dravemex.database.MzadRoomDatabase

/**
 * Runnable whose action is picked by [kind]; [first] and [second] carry that action's arguments.
 * (The library callbacks R8 had merged in here as further kinds, which no app code builds, are left
 * to their libraries.)
 */
class DispatchRunnable : Runnable {
    @JvmField
    val kind: Int

    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Argument order is swapped on purpose: the listener goes into second and the placement id
     * into first, which is how kind 1 reads them back.
     */
    constructor(con: SdkInitializationListener?, placementId: String?) {
        this.kind = 1
        this.second = con
        this.first = placementId
    }

    override fun run() {
        when (kind) {
            1 -> InMobiSdk.b(second as SdkInitializationListener?, first as String?)
            5 -> {
                val context = first as Context?
                val item = second as FilterCacheEntity?
                val database: MzadRoomDatabase? = MzadDatabaseProvider.getDatabase(context!!)
                if (database != null) {
                    val dao = database.dao()
                    if (dao != null) {
                        // This runs on the calling thread as a write inside a transaction, and it
                        // is skipped when either the database or the dao is null.
                        performBlocking(dao.db, false, true, FunctionDispatcher(4, dao, item))
                    }
                }
            }
        }
    }
}
