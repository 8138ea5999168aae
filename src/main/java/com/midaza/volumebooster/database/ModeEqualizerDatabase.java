/*
 * Stores named five-band equalizer presets in an SQLite table and maps rows to and from
 * EqualizerModel. addNewEqualizer inserts a row and getListEqualizer reads every row back, newest
 * first. updateEqualizer and deleteEqualizer find rows by name rather than by id. Each method
 * opens the database through the SQLiteOpenHelper, which runs onCreate on the first open of a new
 * file. Each method also catches and prints any exception, so a failed write or read reaches the
 * caller only as unchanged data or a short or empty list.
 */
package com.midaza.volumebooster.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.midaza.volumebooster.model.EqualizerModel;

import java.util.ArrayList;

public class ModeEqualizerDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "equalizer.db";
    private static final String TABLE = "equalizer";
    private static final String ID = "id";
    private static final String NAME = "name";
    /**
     * The five percent columns hold one integer per band, in order, and getListEqualizer reads
     * them by position 2 to 6.
     */
    private static final String PERCENT_1 = "percent_1";
    private static final String PERCENT_2 = "percent_2";
    private static final String PERCENT_3 = "percent_3";
    private static final String PERCENT_4 = "percent_4";
    private static final String PERCENT_5 = "percent_5";

    public ModeEqualizerDatabase(Context context) {
        // Schema version 1; raising it makes SQLiteOpenHelper call onUpgrade, which drops every
        // stored preset.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE +
                "(" + ID + " integer primary key autoincrement, " + NAME + " text," + PERCENT_1 + " integer," + PERCENT_2 + " integer,"
                + PERCENT_3 + " integer," + PERCENT_4 + " integer," + PERCENT_5 + " integer)");
    }

    public void addNewEqualizer(EqualizerModel equalizerModel) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Placeholders bind the six values in column order. id is left out so autoincrement
            // assigns it. name has no unique constraint, so saving the same name twice creates two
            // rows.
            String query = "insert into " + TABLE + "(" + NAME + "," + PERCENT_1 + "," + PERCENT_2 + "," + PERCENT_3 + "," + PERCENT_4 + "," + PERCENT_5 + ")"
                    + " values " + "(?,?,?,?,?,?)";
            db.execSQL(query, new Object[]{equalizerModel.getName(), equalizerModel.getPercent1(), equalizerModel.getPercent2(),
                    equalizerModel.getPercent3(), equalizerModel.getPercent4(), equalizerModel.getPercent5()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public ArrayList<EqualizerModel> getListEqualizer() {
        ArrayList<EqualizerModel> equalizerModels = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // Rows come back by descending id, so the most recently added preset is first; each
            // row has its own id, so every stored row is returned.
            String query = "select distinct * from " + TABLE + " order by id desc";
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    EqualizerModel equalizerModel = new EqualizerModel();
                    // Positions follow the column order from onCreate: 0 is id, 1 is name, and 2
                    // to 6 are percent_1 to percent_5. Reordering or inserting a column there
                    // shifts every index here.
                    equalizerModel.setId(cursor.getInt(0));
                    equalizerModel.setName(cursor.getString(1));
                    equalizerModel.setPercent1(cursor.getInt(2));
                    equalizerModel.setPercent2(cursor.getInt(3));
                    equalizerModel.setPercent3(cursor.getInt(4));
                    equalizerModel.setPercent4(cursor.getInt(5));
                    equalizerModel.setPercent5(cursor.getInt(6));
                    equalizerModels.add(equalizerModel);
                } while (cursor.moveToNext());
            }
            // Not reached when an exception is thrown, so that path leaves the database open.
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns whatever rows were read before any failure, so an empty table or a failed open
        // gives an empty list, never null.
        return equalizerModels;
    }

    /**
     * Rows are matched by the model's current name, not by id, and newName becomes the new name.
     * Every row sharing the old name is updated, since name has no unique constraint.
     */
    public void updateEqualizer(EqualizerModel equalizerModel, String newName) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String query = "update " + TABLE + " set " + NAME + "=?,"
                    + PERCENT_1 + "=?,"
                    + PERCENT_2 + "=?,"
                    + PERCENT_3 + "=?,"
                    + PERCENT_4 + "=?,"
                    + PERCENT_5 + "=?"
                    + " where " + NAME + "=?";
            // Bind order follows the placeholders: newName fills the set clause and
            // equalizerModel.getName() fills the where clause last.
            db.execSQL(query, new Object[]{newName, equalizerModel.getPercent1(), equalizerModel.getPercent2(),
                    equalizerModel.getPercent3(), equalizerModel.getPercent4(), equalizerModel.getPercent5(),
                    equalizerModel.getName()});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every row whose name equals the argument, so several presets sharing that name all
     * go; an unmatched name changes nothing.
     */
    public void deleteEqualizer(String name) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String query = "delete from " + TABLE + " where " + NAME + " = ?";
            db.execSQL(query, new Object[]{name});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table discards its rows before it is recreated, so an upgrade keeps no
        // saved presets.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);

        // Create tables again
        onCreate(db);
    }
}
