/*
 * Builds the single shared Room database on first use and returns the same instance afterwards. It
 * registers three schema migrations and allows queries on the main thread, so blocking reads may
 * run there.
 */
package app.database

import android.content.Context
import androidx.room.Room
import com.dravemex.dravemex.database.MzadRoomDatabase

object AppDatabaseProvider {

    // Lazily builds the shared database instance with double-checked locking
    @JvmStatic
    fun getDatabase(context: Context): MzadRoomDatabase? {
        if (MzadRoomDatabase.instance == null) {
            synchronized(MzadRoomDatabase::class.java) {
                // Checked again inside the lock so that two threads which both saw null build the
                // database only once.
                if (MzadRoomDatabase.instance == null) {
                    MzadRoomDatabase.instance = Room.databaseBuilder(
                        context.applicationContext,
                        MzadRoomDatabase::class.java,
                        "mzad_database"
                    )
                        .addMigrations(
                            MzadRoomDatabase.Companion.MIGRATION_1_2,
                            MzadRoomDatabase.Companion.MIGRATION_2_3,
                            MzadRoomDatabase.Companion.MIGRATION_3_4
                        )
                        .allowMainThreadQueries().build()
                }
            }
        }
        return MzadRoomDatabase.instance
    }
}
