/*
 * SQLiteOpenHelper for the database named and versioned in DatabaseSchema. onCreate runs only when
 * the database file is first created, and it builds the settings, history POI and last-location
 * tables from the SQL that DatabaseSchema prepares.
 */
package com.android.applibrary.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库操作类
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, DatabaseSchema.DATABASE_NAME, null, DatabaseSchema.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // All three CREATE statements run in one transaction; if any of them throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every table.
        database.beginTransaction();
        try {
            database.execSQL(DatabaseSchema.SETTINGS_TABLE_SQL.toString());//设置
            database.execSQL(DatabaseSchema.POI_TABLE_SQL.toString());//poi,包括地址等
            database.execSQL(DatabaseSchema.LAST_LOCATION_TABLE_SQL.toString());//最后定位
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }
}
