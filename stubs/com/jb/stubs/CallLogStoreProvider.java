// Stand-in for the phone's call log (the call_log provider), which Robolectric lacks.
package com.jb.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/** content://call_log/calls and content://call_log/calls/<id> over one SQLite table. */
public class CallLogStoreProvider extends ContentProvider {
    private static final Uri CALLS = Uri.parse("content://call_log/calls");

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "stub_calllog.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER,"
                        + " duration INTEGER DEFAULT 0, type INTEGER, new INTEGER DEFAULT 1, name TEXT,"
                        + " numbertype INTEGER, numberlabel TEXT, countryiso TEXT, is_read INTEGER DEFAULT 0,"
                        + " presentation INTEGER DEFAULT 1, geocoded_location TEXT, lookup_uri TEXT,"
                        + " matched_number TEXT, normalized_number TEXT, formatted_number TEXT,"
                        + " photo_id INTEGER DEFAULT 0, features INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public void shutdown() {
        helper.close();
    }

    /** The id of calls/<id>, or null for calls. */
    private static String idOf(Uri uri) {
        List<String> seg = uri.getPathSegments();
        if (seg.size() == 1 && "calls".equals(seg.get(0))) {
            return null;
        }
        if (seg.size() == 2 && "calls".equals(seg.get(0)) && StubSql.isId(seg.get(1))) {
            return seg.get(1);
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    private static String where(String id, String selection) {
        String w = StubSql.and(id == null ? null : "_id = ?", selection);
        return TextUtils.isEmpty(w) ? null : w;
    }

    private static String[] args(String id, String[] selectionArgs) {
        return StubSql.args(id == null ? null : new String[] {id}, selectionArgs);
    }

    /**
     * No caller permission is checked here or in the writes below, unlike the platform call log
     * provider, which requires READ_CALL_LOG to query and WRITE_CALL_LOG to change rows.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String id = idOf(uri);
        SQLiteDatabase db = helper.getReadableDatabase();
        String w = where(id, selection);
        Cursor c = db.rawQuery("SELECT " + StubSql.project(projection, StubSql.columns(db, "calls")) + " FROM calls"
                + (w == null ? "" : " WHERE " + w) + " ORDER BY " + (sortOrder == null ? "date DESC" : sortOrder),
                args(id, selectionArgs));
        c.setNotificationUri(getContext().getContentResolver(), Uri.parse("content://call_log"));
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (idOf(uri) != null) {
            throw new IllegalArgumentException("Insert into " + CALLS);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues v = StubSql.keep(db, "calls", values);
        if (!v.containsKey("date")) {
            v.put("date", System.currentTimeMillis());
        }
        long id = db.insert("calls", null, v);
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(CALLS, null);
        return ContentUris.withAppendedId(CALLS, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String id = idOf(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues v = StubSql.keep(db, "calls", values);
        int n = v.size() == 0 ? 0 : db.update("calls", v, where(id, selection), args(id, selectionArgs));
        if (n > 0) {
            getContext().getContentResolver().notifyChange(CALLS, null);
        }
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String id = idOf(uri);
        String w = where(id, selection);
        int n = helper.getWritableDatabase().delete("calls", w == null ? "1" : w, args(id, selectionArgs));
        if (n > 0) {
            getContext().getContentResolver().notifyChange(CALLS, null);
        }
        return n;
    }

    @Override
    public String getType(Uri uri) {
        return idOf(uri) == null ? "vnd.android.cursor.dir/calls" : "vnd.android.cursor.item/calls";
    }
}
