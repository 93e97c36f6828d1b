package app.database;

import android.content.Context;

import com.dravemex.dravemex.database.MzadRoomDatabase;

/**
 * The app's one Room database ("mzad_database"), built on first use by AppDatabaseProvider with
 * its migrations.
 */
public final class MzadDatabaseProvider {

    private MzadDatabaseProvider() {
    }

    public static MzadRoomDatabase getDatabase(Context context) {
        return AppDatabaseProvider.getDatabase(context);
    }
}
