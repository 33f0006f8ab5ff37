package io.growing.android.sdk.collection;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;

import io.growing.android.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Replaces the GrowingIO SDK's DBAdapter: the events waiting for upload, one JSON string a row in
 * the SQLite table "events", in the order they were saved.
 */
class DBAdapter {

    private static final String TAG = "Growing.DBAdapter";
    private static final String DATABASE_NAME = "growing.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_EVENTS = "events";
    /** At most this many events go into one upload; the rest wait for the next flush. */
    private static final int MAX_UPLOAD_EVENTS = 500;

    private final SQLiteOpenHelper mHelper;

    DBAdapter(Context context) {
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE_EVENTS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " data TEXT NOT NULL, created_at INTEGER NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENTS);
                onCreate(db);
            }
        };
    }

    /**
     * Stores one event; answers how many events are stored now, or -1 when the write failed.
     */
    synchronized long saveEvent(String jsonStr) {
        try {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("data", jsonStr);
            values.put("created_at", System.currentTimeMillis());
            db.insert(TABLE_EVENTS, null, values);
            return DatabaseUtils.queryNumEntries(db, TABLE_EVENTS);
        } catch (SQLiteException e) {
            LogUtil.d(TAG, "save event error", e);
            return -1;
        }
    }

    /**
     * The oldest stored events with the id of the last one, or null when none is stored.
     */
    synchronized Pair<String, List<String>> generateDataString() {
        Cursor cursor = null;
        try {
            cursor = mHelper.getReadableDatabase().query(TABLE_EVENTS, new String[]{"_id", "data"},
                    null, null, null, null, "_id ASC", String.valueOf(MAX_UPLOAD_EVENTS));
            List<String> events = new ArrayList<>();
            String lastId = null;
            while (cursor.moveToNext()) {
                lastId = cursor.getString(0);
                events.add(cursor.getString(1));
            }
            return lastId == null ? null : new Pair<>(lastId, events);
        } catch (SQLiteException e) {
            LogUtil.d(TAG, "read events error", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Deletes the events up to and including lastId, the ones that were uploaded.
     */
    synchronized void cleanupEvents(String lastId) {
        try {
            mHelper.getWritableDatabase().delete(TABLE_EVENTS, "_id <= ?", new String[]{lastId});
        } catch (SQLiteException e) {
            LogUtil.d(TAG, "clean up events error", e);
        }
    }
}
