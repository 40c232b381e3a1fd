/*
 * Saves, lists and deletes scripts in one SQLite table through a single shared instance. Each call
 * opens the database from the application context, runs one statement and closes it again, so no
 * connection is held between calls and MyApp must already be created. Rows carry an autoincrement
 * id and stay unique by tipID, which add uses to turn a second save of the same script into a
 * replacement.
 */
package com.alvobex.teleprompter.Bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alvobex.teleprompter.App.MyApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The script store: one SQLite table, one row per TipBean, unique by tipID.
 */
public class TipBeanSqlUtil {
    private static final TipBeanSqlUtil ourInstance = new TipBeanSqlUtil();
    private static final String TABLE = "tip_bean";

    public static TipBeanSqlUtil getInstance() {
        return ourInstance;
    }

    private TipBeanSqlUtil() {
    }

    /**
     * A new helper on each call; the table is created the first time the database file is opened.
     */
    private SQLiteDatabase open() {
        return new DbHelper(MyApp.getContext()).getWritableDatabase();
    }

    /**
     * 添加或修改: a bean whose tipID is already stored replaces that row.
     */
    public void add(TipBean tipBean) {
        ContentValues values = new ContentValues();
        // With no id the column is left out, so AUTOINCREMENT picks the next value.
        if (tipBean.getId() != null) {
            values.put("id", tipBean.getId());
        }
        values.put("tipID", tipBean.getTipID());
        values.put("tipTitle", tipBean.getTipTitle());
        values.put("tipDetail", tipBean.getTipDetail());
        values.put("sort", tipBean.getSort());
        values.put("remark", tipBean.getRemark());
        values.put("createDate", tipBean.getCreateDate());
        // SQLite has no boolean column, so flag is stored as 1 or 0, and searchAll reads 1 back as
        // true.
        values.put("flag", tipBean.getFlag() ? 1 : 0);
        SQLiteDatabase db = open();
        // On a clash on tipID or id, CONFLICT_REPLACE deletes the old row and inserts this one, so
        // a bean saved again without its id gets a new id.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    /**
     * 查询全部, in order of their sort number.
     */
    public List<TipBean> searchAll() {
        List<TipBean> list = new ArrayList<>();
        SQLiteDatabase db = open();
        // Orders by the sort column, ascending; an empty table gives an empty list.
        Cursor cursor = db.query(TABLE, null, null, null, null, null, "sort");
        while (cursor.moveToNext()) {
            list.add(new TipBean(cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("tipID")),
                    cursor.getString(cursor.getColumnIndexOrThrow("tipTitle")),
                    cursor.getString(cursor.getColumnIndexOrThrow("tipDetail")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("sort")),
                    cursor.getString(cursor.getColumnIndexOrThrow("remark")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("createDate")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("flag")) == 1));
        }
        cursor.close();
        db.close();
        return list;
    }

    public void delByID(String tipID) {
        SQLiteDatabase db = open();
        db.delete(TABLE, "tipID = ?", new String[]{tipID});
        db.close();
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, "tip_bean.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, tipID TEXT UNIQUE, "
                    + "tipTitle TEXT, tipDetail TEXT, sort INTEGER, remark TEXT, createDate INTEGER, flag INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
