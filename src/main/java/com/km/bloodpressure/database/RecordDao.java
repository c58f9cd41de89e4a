/*
 * Wraps a SQLiteOpenHelper over record.db, whose single table has text columns named after
 * TestBean's constants. saveRecord inserts a row, and both reads go through query. query returns
 * rows in ID order and builds each TestBean from the columns in COLUMNS order. The helper holds
 * the application context, so a DAO may outlive the screen that made it.
 */
package com.km.bloodpressure.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The local store of test records: one row per measurement, the columns of TestBean, all text.
 */
public class RecordDao {

    private static final String DB_NAME = "record.db";
    private static final String TABLE = "record";
    /**
     * The order matters: query passes the cursor columns by index to the TestBean constructor in
     * exactly this order.
     */
    private static final String[] COLUMNS = {TestBean.ID, TestBean.TIME, TestBean.BLOODPRESSURE,
            TestBean.HEARTRATE, TestBean.PSYCHOLOGICAL, TestBean.VC, TestBean.SIGHTTEST, TestBean.OXYGEN};

    private final DbHelper helper;

    public RecordDao(Context context) {
        helper = new DbHelper(context.getApplicationContext());
    }

    public void saveRecord(TestBean bean) {
        ContentValues values = new ContentValues();
        values.put(TestBean.TIME, bean.getTime());
        values.put(TestBean.BLOODPRESSURE, bean.getBloodPressure());
        values.put(TestBean.HEARTRATE, bean.getHeartRate());
        values.put(TestBean.PSYCHOLOGICAL, bean.getPsychological());
        values.put(TestBean.VC, bean.getvC());
        values.put(TestBean.SIGHTTEST, bean.getSightTest());
        values.put(TestBean.OXYGEN, bean.getOxygen());
        // The ID is left out, so SQLite assigns the next key; each call adds one row.
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * Every record that holds a value for the given column, oldest first.
     */
    public List<TestBean> getProjectRecordList(String field) {
        // field goes into the SQL text as written, so it must be one of the column names.
        return query(field + " IS NOT NULL", null);
    }

    /**
     * Every record of one day, oldest first. The key is the year, the zero-based month (two
     * digits) and the day of month, as the calendar screen builds it; time holds epoch millis.
     */
    public List<TestBean> getDateRecordList(String date) {
        Calendar day = Calendar.getInstance();
        // clear zeroes every field, so the date set next falls at local midnight.
        day.clear();
        // A key with month digits 00 and day 5 selects the fifth of January of its year.
        // substring(6) takes the rest of the key, so a one- or two-digit day both work.
        day.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)),
                Integer.parseInt(date.substring(6)));
        long start = day.getTimeInMillis();
        // add rolls over month and year ends, so the range runs from that midnight up to the next
        // one.
        day.add(Calendar.DAY_OF_MONTH, 1);
        // TIME is stored as TEXT, so it is cast to a number here; compared as text, "9" would sort
        // after "10".
        return query("CAST(" + TestBean.TIME + " AS INTEGER) >= ? AND CAST(" + TestBean.TIME
                + " AS INTEGER) < ?", new String[]{String.valueOf(start), String.valueOf(day.getTimeInMillis())});
    }

    private List<TestBean> query(String selection, String[] args) {
        List<TestBean> list = new ArrayList<>();
        // Ordered by ID, which follows insert order.
        Cursor c = helper.getReadableDatabase().query(TABLE, COLUMNS, selection, args, null, null, TestBean.ID);
        try {
            while (c.moveToNext()) {
                list.add(new TestBean(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getString(6), c.getString(7)));
            }
        } finally {
            // The cursor is closed even if reading it throws.
            c.close();
        }
        return list;
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            // Version 1, so onCreate builds the table only when the database file is new, and
            // onUpgrade is never needed yet.
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + TestBean.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + TestBean.TIME + " TEXT, " + TestBean.BLOODPRESSURE + " TEXT, " + TestBean.HEARTRATE
                    + " TEXT, " + TestBean.PSYCHOLOGICAL + " TEXT, " + TestBean.VC + " TEXT, "
                    + TestBean.SIGHTTEST + " TEXT, " + TestBean.OXYGEN + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
