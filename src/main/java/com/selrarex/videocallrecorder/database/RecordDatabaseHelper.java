/*
 * Provides one shared SQLiteOpenHelper for the "record_all" database at schema version 4. Its
 * tables are built from SQL string-array resources applied one version at a time. Callers pair
 * openDatabase with closeDatabase, and a counter keeps the connection open until the last opener
 * closes. The insert, delete and update helpers act on a database handle the caller passes in.
 */
package com.selrarex.videocallrecorder.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.selrarex.videocallrecorder.view.App;

public class RecordDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Counts open handles not yet closed. It is changed only inside the synchronized open and
     * close methods.
     */
    private int openCount = 0;

    private static volatile RecordDatabaseHelper instance = null;

    private RecordDatabaseHelper(Context context) {
        super(context, "record_all",
                null, 4);
    }

    /**
     * The first caller's context builds the instance, and the context given on later calls is
     * ignored.
     */
    public static synchronized RecordDatabaseHelper getInstance(Context context) {
        if (null == instance) {
            synchronized (RecordDatabaseHelper.class) {
                if (null == instance) {
                    instance = new RecordDatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because the loop starts at oldVersion + 1, a fresh database replays sql_upgrade_2,
        // sql_upgrade_3 and sql_upgrade_4. Any sql_upgrade_1 array is never run.
        upgradeSchema(db, 1, 4);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Moving from version 2 to 4, for example, runs only sql_upgrade_3 and sql_upgrade_4.
        upgradeSchema(db, oldVersion, newVersion);
    }

    public boolean insertRecord(String tableName, ContentValues contentValues,
                                SQLiteDatabase database) {
        database.beginTransaction();
        long count = database.insert(tableName, null, contentValues);
        // insert returns -1 on failure or the new row id, so true means a row was added.
        boolean success = (count > 0);
        database.setTransactionSuccessful();
        database.endTransaction();
        return success;
    }

    public boolean deleteRecord(String tableName, String whereClause,
                                String[] whereArgs, SQLiteDatabase database) {
        // True only when at least one row matched and was deleted.
        return database.delete(tableName, whereClause, whereArgs) > 0;
    }

    public int updateRecord(String tableName, ContentValues contentValues,
                            String whereClause,
                            String[] whereArgs, SQLiteDatabase database) {
        // Returns the number of rows changed, which is 0 when nothing matched.
        return database.update(tableName,
                contentValues, whereClause, whereArgs);
    }

    public synchronized SQLiteDatabase openDatabase() {
        SQLiteDatabase db = getWritableDatabase();
        openCount++;
        return db;
    }

    public synchronized void closeDatabase(SQLiteDatabase db) {
        openCount--;
        // The helper is closed only when the count falls to zero. For example, two opens followed
        // by one close leave the count at 1 and the connection open.
        if (openCount <= 0) {
            if (null != db) {
                close();
            }
        }
    }

    // Runs the queries of the string arrays sql_upgrade_<version> for each version step
    private void upgradeSchema(SQLiteDatabase db, int oldVersion, int newVersion) {
        String methodTag = "DatabaseHelper";
        Log.v(methodTag, "upgradeDB oldVersion " + oldVersion + " newVersion " + newVersion);
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            int arrayId = App.getInstance().getResources().getIdentifier(
                    "sql_upgrade_" + version, "array",
                    App.getInstance().getPackageName()
            );
            // getIdentifier returns 0 when no such array exists, so a version with no queries is
            // simply skipped.
            if (arrayId > 0) {
                String[] queries = App.getInstance().getResources().getStringArray(arrayId);
                for (int i = 0; i < queries.length; i++) {
                    Log.v(methodTag, "upgrade query = " + queries[i].trim());
                    // Queries run in array order, one statement per entry, trimmed of surrounding
                    // whitespace.
                    db.execSQL(queries[i].trim());
                }
            }
        }
    }
}
