/*
 * Keeps readings and doses in one SQLite file, blood_sugar.db, with a pair of tables for each
 * owner; the owner is chosen in the constructor. The tables are made on every open instead of in
 * onCreate, so a new owner's tables appear the first time its store is used. Every public method
 * opens the database, runs one insert or one query, and then closes the helper, so callers need no
 * set-up or tear-down. Each later call reopens the file and runs onOpen again. Queries sort on the
 * integer time column, newest first.
 */
package com.km.bloodpressure.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Local store of blood sugar readings and insulin doses (SQLite). Each account has its own pair
 * of tables, named by the account id; a null owner uses the tables of the signed-out user.
 */
public class BloodSugarStore extends SQLiteOpenHelper {

    /**
     * One day in milliseconds, 86,400,000. The window in queryByDate runs from start to start plus
     * this value.
     */
    private static final String DB_NAME = "blood_sugar.db";
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final String sugarTable;
    private final String insulinTable;

    public BloodSugarStore(Context context) {
        this(context, null);
    }

    public BloodSugarStore(Context context, String owner) {
        // Version 1, with empty onCreate and onUpgrade: the whole schema lives in onOpen.
        super(context, DB_NAME, null, 1);
        // Non-word characters are dropped so the owner can form part of a table name. For example,
        // owner "ab-12" gives suffix "_ab12" and tables blood_sugar_ab12 and insulin_ab12, while a
        // null owner gives no suffix.
        String suffix = owner == null ? "" : "_" + owner.replaceAll("\\W", "");
        sugarTable = "blood_sugar" + suffix;
        insulinTable = "insulin" + suffix;
    }

    /**
     * Left empty because the table names depend on the owner, and onCreate runs only once per
     * file, not once per owner.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // IF NOT EXISTS makes this safe to repeat on every open. time is an INTEGER column, so
        // range filters and ordering compare numbers, not text.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + sugarTable + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " type TEXT, value TEXT, time INTEGER, comment TEXT, time_text TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + insulinTable + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " name TEXT, dose TEXT, comment TEXT, time INTEGER)");
    }

    public void insert(BloodSugarItem item) {
        ContentValues values = new ContentValues();
        values.put("type", item.getType());
        values.put("value", item.getValue());
        // createTime must be epoch milliseconds written as digits. Anything else, null included,
        // makes parseLong throw before the insert runs.
        values.put("time", Long.parseLong(item.getCreateTime()));
        values.put("comment", item.getComment());
        values.put("time_text", item.getTimeText());
        getWritableDatabase().insert(sugarTable, null, values);
        // Closing after each call means the next call opens the database again, and onOpen runs
        // again.
        close();
    }

    public void save(BloodSugarEntity entity) {
        ContentValues values = new ContentValues();
        values.put("name", entity.getIsletName());
        values.put("dose", entity.getDose());
        values.put("comment", entity.getNote());
        // Same rule as in insert: the medicine time must parse as a long.
        values.put("time", Long.parseLong(entity.getMedicineTime()));
        getWritableDatabase().insert(insulinTable, null, values);
        close();
    }

    /** The readings of one day; the date's digits are read as yyyyMMdd (e.g. "2017-03-08"). */
    public List<BloodSugarItem> queryByDate(String date) {
        long start;
        try {
            // Every non-digit is removed and the first eight digits are parsed in the device's
            // time zone, so "2017-03-08 10:00" gives local midnight of 8 March. The string must
            // contain at least eight digits.
            start = new SimpleDateFormat("yyyyMMdd").parse(date.replaceAll("\\D", "").substring(0, 8)).getTime();
        } catch (ParseException e) {
            // A date that can't be parsed gives an empty list instead of an error.
            return new ArrayList<>();
        }
        // The window is half-open: a reading exactly at the next midnight belongs to the next day.
        return readings("time >= ? AND time < ?", new String[]{String.valueOf(start), String.valueOf(start + DAY)});
    }

    /** All readings, newest first. */
    public List<BloodSugarItem> getBloodSugarRecords() {
        return readings(null, null);
    }

    /** All insulin doses, newest first. */
    public List<BloodSugarEntity> getInsulinRecords() {
        List<BloodSugarEntity> list = new ArrayList<>();
        // Sorting on time DESC puts the newest first. The integer time comes back through
        // getString as the text of the number.
        Cursor c = getReadableDatabase().query(insulinTable, null, null, null, null, null, "time DESC");
        while (c.moveToNext()) {
            BloodSugarEntity entity = new BloodSugarEntity();
            entity.setName(c.getString(c.getColumnIndex("name")));
            entity.setDose(c.getString(c.getColumnIndex("dose")));
            entity.setComment(c.getString(c.getColumnIndex("comment")));
            entity.setTime(c.getString(c.getColumnIndex("time")));
            list.add(entity);
        }
        c.close();
        close();
        return list;
    }

    /**
     * Shared by both reading queries; a null where selects every row. Each cursor column maps back
     * to the item's setter, with time going through setCreateTime, while insulin and uploaded keep
     * their default false.
     */
    private List<BloodSugarItem> readings(String where, String[] args) {
        List<BloodSugarItem> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query(sugarTable, null, where, args, null, null, "time DESC");
        while (c.moveToNext()) {
            BloodSugarItem item = new BloodSugarItem();
            item.setType(c.getString(c.getColumnIndex("type")));
            item.setValue(c.getString(c.getColumnIndex("value")));
            item.setCreateTime(c.getString(c.getColumnIndex("time")));
            item.setComment(c.getString(c.getColumnIndex("comment")));
            item.setTimeText(c.getString(c.getColumnIndex("time_text")));
            list.add(item);
        }
        c.close();
        close();
        return list;
    }
}
