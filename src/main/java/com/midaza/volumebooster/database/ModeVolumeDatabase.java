/*
 * Keeps sound-mode presets of six integer percentages in an SQLite table, one row per mode, keyed
 * by an autoincrement id. initDataMode seeds six preset rows through addNewModeSound,
 * getListModeSound reads them back in insertion order, and updateModeSound rewrites the six values
 * of the row whose id the model carries. Each method catches and prints its own exceptions, so
 * callers see a failure only as missing or unchanged data.
 */
package com.midaza.volumebooster.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.midaza.volumebooster.model.VolumeModeModel;

import java.util.ArrayList;

public class ModeVolumeDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "modesound.db";
    private static final String TABLE = "modesound";
    private static final String ID = "id";
    private static final String PERCENT_1 = "percent_1";
    private static final String PERCENT_2 = "percent_2";
    private static final String PERCENT_3 = "percent_3";
    private static final String PERCENT_4 = "percent_4";
    private static final String PERCENT_5 = "percent_5";
    private static final String PERCENT_6 = "percent_6";

    public ModeVolumeDatabase(Context context) {
        // Version 1; a higher version sends the helper to onUpgrade, which erases the presets
        // seeded by initDataMode.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE +
                "(" + ID + " integer primary key autoincrement, " + PERCENT_1 + " integer," + PERCENT_2 + " integer,"
                + PERCENT_3 + " integer," + PERCENT_4 + " integer," + PERCENT_5 + " integer," + PERCENT_6 + " integer)");
    }

    /**
     * Inserts six rows on every call, with no check for rows already there, so calling it twice
     * leaves twelve rows. The first insert also creates the table through onCreate when the file
     * is new.
     */
    public static void initDataMode(Context context) {
        ModeVolumeDatabase db = new ModeVolumeDatabase(context);
        VolumeModeModel md1 = new VolumeModeModel(50, 50, 50, 40, 50, 50);
        VolumeModeModel md2 = new VolumeModeModel(65, 40, 20, 40, 20, 40);
        VolumeModeModel md3 = new VolumeModeModel(80, 100, 80, 80, 80, 80);
        VolumeModeModel md4 = new VolumeModeModel(10, 10, 0, 10, 0, 0);
        VolumeModeModel md5 = new VolumeModeModel(0, 0, 0, 20, 0, 50);
        VolumeModeModel md6 = new VolumeModeModel(0, 0, 0, 20, 0, 0);

        db.addNewModeSound(md1);
        db.addNewModeSound(md2);
        db.addNewModeSound(md3);
        db.addNewModeSound(md4);
        db.addNewModeSound(md5);
        db.addNewModeSound(md6);
    }

    public void addNewModeSound(VolumeModeModel modeSound) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Each value is written as a quoted text literal such as '50', and the integer column
            // affinity stores it as the integer 50.
            String query = "insert into " + TABLE + "(" + PERCENT_1 + "," + PERCENT_2 + "," + PERCENT_3 + "," + PERCENT_4 + "," + PERCENT_5 + "," + PERCENT_6 + ")"
                    + " values " + "('" + modeSound.getPercent1() + "','" + modeSound.getPercent2() + "','" + modeSound.getPercent3() + "','"
                    + modeSound.getPercent4() + "','" + modeSound.getPercent5() + "','" + modeSound.getPercent6() + "')";
            db.execSQL(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public ArrayList<VolumeModeModel> getListModeSound() {
        ArrayList<VolumeModeModel> volumeModeModels = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // Ascending id returns rows in insertion order, so on a fresh table the first seeded
            // preset, md1, comes back first with id 1.
            String query = "select distinct * from " + TABLE + " order by id asc";
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    VolumeModeModel modeSound = new VolumeModeModel();
                    // Positions follow the onCreate column order: 0 is id and 1 to 6 are percent_1
                    // to percent_6.
                    modeSound.setId(cursor.getInt(0));
                    modeSound.setPercent1(cursor.getInt(1));
                    modeSound.setPercent2(cursor.getInt(2));
                    modeSound.setPercent3(cursor.getInt(3));
                    modeSound.setPercent4(cursor.getInt(4));
                    modeSound.setPercent5(cursor.getInt(5));
                    modeSound.setPercent6(cursor.getInt(6));
                    volumeModeModels.add(modeSound);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return volumeModeModels;
    }

    public void updateModeSound(VolumeModeModel modeSound) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Only the row whose id equals the model's id changes. An id with no row, such as 0,
            // since autoincrement ids start at 1, updates nothing and raises no error.
            String query = "update " + TABLE + " set "
                    + PERCENT_1 + "='" + modeSound.getPercent1() + "',"
                    + PERCENT_2 + "='" + modeSound.getPercent2() + "',"
                    + PERCENT_3 + "='" + modeSound.getPercent3() + "',"
                    + PERCENT_4 + "='" + modeSound.getPercent4() + "',"
                    + PERCENT_5 + "='" + modeSound.getPercent5() + "',"
                    + PERCENT_6 + "='" + modeSound.getPercent6() + "'"
                    + " where " + ID + "='" + modeSound.getId() + "'";
            db.execSQL(query);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table discards all presets, the seeded ones included, and they come back
        // only if initDataMode runs again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);

        // Create tables again
        onCreate(db);
    }

}
