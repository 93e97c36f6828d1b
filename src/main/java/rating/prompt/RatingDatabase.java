package rating.prompt;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stores what the user did with the rating and share prompts and how often the app was opened
 * since the last prompt. Manager1 and Manager_Share1 hold one row each: remind is 0 once the
 * prompt must not come back, and state is the last answer. Interval1 and Interval_Share1 hold one
 * row each with the day counted from and the opens since.
 */
public final class RatingDatabase extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "rating_prompt.db";
    public static final int DATABASE_VERSION = 1;

    public final String[] managerColumns = {"remind", "state"};
    public final String[] intervalColumns = {"day", "opens"};

    public RatingDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : new String[]{"Manager1", "Manager_Share1"}) {
            db.execSQL("CREATE TABLE " + table + " (remind INTEGER NOT NULL, state INTEGER NOT NULL)");
        }
        for (String table : new String[]{"Interval1", "Interval_Share1"}) {
            db.execSQL("CREATE TABLE " + table + " (day INTEGER NOT NULL, opens INTEGER NOT NULL)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Replaces the table's row with the given day and open count.
     */
    public void updateInterval(String table, String[] columns, long day, long opens) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(columns[0], day);
        values.put(columns[1], opens);
        db.beginTransaction();
        try {
            db.delete(table, null, null);
            db.insert(table, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * States: 0 prompt not due yet, 1 "never", 2 the primary choice, 3 rated in the store, 4
     * dismissed. Only "never" stops the prompt.
     */
    public void setRateState(int state) {
        setState("Manager1", state);
    }

    /**
     * Share states as for rating; 3 means the app was shared.
     */
    public void setShareState(int state) {
        setState("Manager_Share1", state);
    }

    /**
     * The rating dialog's store link.
     */
    public void track(int state) {
        setRateState(state);
    }

    /**
     * After a store rating the shorter "when rated" intervals apply.
     */
    public boolean useAlternateRateRule() {
        return getState("Manager1") == 3;
    }

    /**
     * After a share the shorter "when shared" intervals apply.
     */
    public boolean useAlternateShareRule() {
        return getState("Manager_Share1") == 3;
    }

    /**
     * State 0 only marks another counted open, so it keeps the last answer.
     */
    private void setState(String table, int state) {
        int answer = state == 0 ? getState(table) : state;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(managerColumns[0], answer == 1 ? 0 : 1);
        values.put(managerColumns[1], answer);
        db.beginTransaction();
        try {
            db.delete(table, null, null);
            db.insert(table, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private int getState(String table) {
        Cursor cursor = getReadableDatabase().query(table, managerColumns, null, null, null, null, null);
        try {
            return cursor.moveToLast() ? cursor.getInt(1) : 0;
        } finally {
            cursor.close();
        }
    }
}
