/*
 * Reads and writes video file records in an SQLite database through RecordDatabaseHelper, using
 * file_tbl for recordings and edit_file_tbl for edited files. Each write opens the database, runs
 * one helper call and closes it in a finally block, returning false or 0 if an exception is
 * caught. queryVideoList instead returns a live cursor of newest-first rows for paging and leaves
 * the database open for it.
 */
package com.selrarex.videocallrecorder.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selrarex.videocallrecorder.database.RecordDatabaseHelper;
import com.selrarex.videocallrecorder.util.AppLogger;

public class FileDao {
    
    private RecordDatabaseHelper dbHelper = null;

    public FileDao(Context context) {
        // Uses the helper's shared instance, so every FileDao works on the same database helper.
        dbHelper = RecordDatabaseHelper.getInstance(context);
    }

    public boolean insertFile(FileRecord data) {
        boolean isInsert = false;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.openDatabase();

            ContentValues values = new ContentValues();
            values.put("file_path", data.getFilePath());
            values.put("file_id", data.getFileId());
            values.put("file_name", data.getFileName());
            values.put("cre_date", data.getCreateDate());

            // The record's edited flag picks the table; visibility is not set here.
            isInsert = dbHelper.insertRecord(data.isEdited() ? "edit_file_tbl"
                    : "file_tbl", values, db);

            AppLogger.log("FileDAO", "insertFilePath>>>isInsert:" + isInsert + ":values:" + values);
        } catch (Exception exe) {
            exe.printStackTrace();
        } finally {
            // Runs even when opening failed, so closeDatabase can receive null.
            dbHelper.closeDatabase(db);
        }
        return isInsert;
    }

    public boolean deleteFile(String filePath, boolean isEdited) {
        boolean isDeleted = false;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.openDatabase();
            String whereClause = "file_path=?";
            String[] whereArgs = { String.valueOf(filePath) };
            // Rows are matched by path, so every row with that path in the chosen table is
            // deleted.
            isDeleted = dbHelper.deleteRecord(isEdited ? "edit_file_tbl"
                    : "file_tbl", whereClause, whereArgs, db);

            AppLogger.log("FileDAO", "deleteFilePath>>>filePath:" + filePath);
        } catch (Exception exe) {
            exe.printStackTrace();
        } finally {
            dbHelper.closeDatabase(db);
        }
        return isDeleted;
    }

    /**
     * Returns the number of rows updated, or 0 on any exception. The path is rewritten together
     * with the visibility flag, 1 or 0.
     */
    public int updateVisibility(String filePath, boolean isVisibility, String fileId, boolean isEdited) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.openDatabase();
            ContentValues values = new ContentValues();
            values.put("file_path", filePath);
            values.put("visibility", (isVisibility ? 1 : 0));

            // Unlike deleteFile, rows here are matched by file_id rather than path.
            String whereClause = "file_id = ?";
            String[] whereArgs = { String.valueOf(fileId) };

            int rowsAffected = dbHelper.updateRecord(isEdited ? "edit_file_tbl"
                    : "file_tbl", values, whereClause, whereArgs, db);

            return rowsAffected;
        } catch (Exception exe) {
            exe.printStackTrace();
        } finally {
            dbHelper.closeDatabase(db);
        }
        return 0;
    }

    /**
     * Returns null if the query throws. The database is not closed here, since the returned cursor
     * reads from it; the caller owns the cursor.
     */
    public Cursor queryVideoList(int offset, int limit, boolean isEdited) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.openDatabase();
            // SQLite "limit a , b" skips a rows and returns b, e.g. offset 20 and limit 10 on
            // file_tbl give the 21st to 30th newest rows.
            String query = "Select * from " + (isEdited ? "edit_file_tbl"
                    : "file_tbl") + " order by "
                    + "cre_date" + " Desc limit " + offset + " , " + limit;

            AppLogger.log("FileDAO", "getVideoList:" + query);
            cursor = db.rawQuery(query, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

}
