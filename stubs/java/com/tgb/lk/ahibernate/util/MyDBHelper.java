package com.tgb.lk.ahibernate.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Replaces the AHibernate SQLite ORM's MyDBHelper: an SQLiteOpenHelper that creates one table per
 * annotated model class, and drops and recreates them when the version changes.
 */
public class MyDBHelper extends SQLiteOpenHelper {

    private final Class<?>[] modelClasses;

    public MyDBHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory,
                      int databaseVersion, Class<?>[] modelClasses) {
        super(context, databaseName, factory, databaseVersion);
        this.modelClasses = modelClasses;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Class<?> clazz : modelClasses) {
            db.execSQL(TableHelper.getCreateTableSql(clazz));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (Class<?> clazz : modelClasses) {
            db.execSQL(TableHelper.getDropTableSql(clazz));
        }
        onCreate(db);
    }
}
