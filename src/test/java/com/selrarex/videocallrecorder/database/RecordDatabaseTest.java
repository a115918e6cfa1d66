package com.selrarex.videocallrecorder.database;

import static com.selrarex.videocallrecorder.service.TestDevice.*;
import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selrarex.videocallrecorder.R;
import com.selrarex.videocallrecorder.dao.FileDao;
import com.selrarex.videocallrecorder.dao.FileRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The database: schema steps from sql_upgrade_N, and FileDao on both tables. */
@RunWith(RobolectricTestRunner.class)
public class RecordDatabaseTest {

    @Before
    public void setUp() {
        boot();
    }

    @After
    public void tearDown() {
        reset();
    }

    static String columns(SQLiteDatabase db, String table) {
        StringBuilder names = new StringBuilder();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) names.append(c.getString(1)).append(' ');
        }
        // Names are joined by spaces in declaration order, for example "file_id file_path ...",
        // and trim drops the final space.
        return names.toString().trim();
    }

    @Test
    public void aVersion3DatabaseRunsOnlyStep4() {
        File path = app().getDatabasePath("record_all");
        // getDatabasePath only computes the path, so the folder is created before the file is
        // opened directly.
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        // Runs steps 2 and 3 in order, giving the schema of a version-3 install.
        for (int step : new int[]{R.array.sql_upgrade_2, R.array.sql_upgrade_3}) {
            for (String sql : app().getResources().getStringArray(step)) old.execSQL(sql);
        }
        // Version 3 tells the helper that only later steps remain to run.
        old.setVersion(3);
        old.close();

        RecordDatabaseHelper helper = RecordDatabaseHelper.getInstance(app());
        SQLiteDatabase db = helper.openDatabase();
        // Opening through the helper runs the upgrade to version 4, after which both tables must
        // list the same five columns in this order.
        assertEquals(4, db.getVersion());
        for (String table : new String[]{"file_tbl", "edit_file_tbl"}) {
            assertEquals("file_id file_path file_name cre_date visibility", columns(db, table));
        }
        // The database goes back through closeDatabase, pairing the openDatabase above.
        helper.closeDatabase(db);
    }

    @Test
    public void fileDaoInsertsPagesUpdatesAndDeletesInEitherTable() {
        FileDao dao = new FileDao(app());
        // The same steps run on both tables, chosen by edited; the id prefix keeps the two sets of
        // rows apart.
        for (boolean edited : new boolean[]{false, true}) {
            String prefix = edited ? "edit_" : "video_";
            assertEquals(0, dao.queryVideoList(0, 10, edited).getCount());
            for (int i = 0; i < 7; i++) {
                FileRecord record = new FileRecord();
                record.setFileId(prefix + i);
                record.setFilePath("/rec/" + prefix + i + ".mp4");
                record.setFileName("name" + i);
                // Create dates 1000 to 1006 give the rows a defined order.
                record.setCreateDate(1000 + i);
                record.setEdited(edited);
                assertTrue(dao.insertFile(record));
            }
            // Offset 5 and limit 5 over seven rows return the last two. The first of these is id
            // 1, so the list runs newest first: page one holds 6, 5, 4, 3, 2 and page two holds 1,
            // 0.
            Cursor secondPage = dao.queryVideoList(5, 5, edited);
            assertEquals(2, secondPage.getCount());
            secondPage.moveToFirst();
            assertEquals(prefix + 1, secondPage.getString(secondPage.getColumnIndex("file_id")));
            // New rows start visible, as 1.
            assertEquals(1, secondPage.getInt(secondPage.getColumnIndex("visibility")));

            // Exactly one row changes: row 0 gets the new path and visibility 0.
            assertEquals(1, dao.updateVisibility("/moved.mp4", false, prefix + 0, edited));
            // Offset 6 with limit 1 is the oldest row, id 0, which now carries the new path.
            Cursor last = dao.queryVideoList(6, 1, edited);
            last.moveToFirst();
            assertEquals("/moved.mp4", last.getString(last.getColumnIndex("file_path")));
            assertEquals(0, last.getInt(last.getColumnIndex("visibility")));

            assertTrue(dao.deleteFile("/moved.mp4", edited));
            // A second delete of the same path finds no row and returns false.
            assertFalse(dao.deleteFile("/moved.mp4", edited));
            // Six of the seven rows remain.
            assertEquals(6, dao.queryVideoList(0, 10, edited).getCount());
        }
    }
}
