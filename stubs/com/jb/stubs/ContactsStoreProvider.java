// Stand-in for the phone's contacts store (the com.android.contacts provider), which Robolectric lacks.
package com.jb.stubs;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Contacts, raw contacts, data rows (name, phone, email, ... by mimetype) and groups in one SQLite
 * database. Each raw contact has its own contact; a contact's display_name, has_phone_number and
 * photo_id follow its data rows.
 */
public class ContactsStoreProvider extends ContentProvider {
    static final String AUTHORITY = "com.android.contacts";
    static final String NAME = "vnd.android.cursor.item/name";
    static final String PHONE = "vnd.android.cursor.item/phone_v2";
    static final String EMAIL = "vnd.android.cursor.item/email_v2";
    static final String PHOTO = "vnd.android.cursor.item/photo";
    static final String MEMBERSHIP = "vnd.android.cursor.item/group_membership";
    private static final Uri ROOT = Uri.parse("content://" + AUTHORITY);
    private static final Uri CONTACTS = Uri.withAppendedPath(ROOT, "contacts");
    private static final Uri GROUPS = Uri.withAppendedPath(ROOT, "groups");
    private static final Set<String> LOOKUP_NAMES = new HashSet<String>(Arrays.asList("_id", "display_name",
            "lookup", "number", "type", "label", "photo_id", "starred", "has_phone_number", "in_visible_group",
            "times_contacted", "last_time_contacted", "custom_ringtone", "send_to_voicemail", "data1", "data_id"));

    private Db helper;

    static final class Db extends SQLiteOpenHelper {
        Db(Context context) {
            super(context, "stub_contacts.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT,"
                    + " starred INTEGER DEFAULT 0, lookup TEXT, photo_id INTEGER, has_phone_number INTEGER DEFAULT 0,"
                    + " times_contacted INTEGER DEFAULT 0, last_time_contacted INTEGER DEFAULT 0,"
                    + " in_visible_group INTEGER DEFAULT 1, custom_ringtone TEXT,"
                    + " send_to_voicemail INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                    + " account_name TEXT, account_type TEXT, deleted INTEGER DEFAULT 0, starred INTEGER DEFAULT 0,"
                    + " sourceid TEXT, version INTEGER DEFAULT 1, dirty INTEGER DEFAULT 0)");
            StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " raw_contact_id INTEGER, mimetype TEXT, is_primary INTEGER DEFAULT 0,"
                    + " is_super_primary INTEGER DEFAULT 0, data_version INTEGER DEFAULT 0");
            for (int i = 1; i <= 14; i++) {
                data.append(", data").append(i).append(" TEXT");
            }
            db.execSQL(data.append(", data15 BLOB)").toString());
            db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, account_name TEXT,"
                    + " account_type TEXT, group_visible INTEGER DEFAULT 1, system_id TEXT, deleted INTEGER DEFAULT 0,"
                    + " notes TEXT, sourceid TEXT, should_sync INTEGER DEFAULT 1)");
            db.execSQL("CREATE VIEW view_data AS SELECT d.*, r.contact_id AS contact_id,"
                    + " r.account_name AS account_name, r.account_type AS account_type,"
                    + " c.display_name AS display_name, c.starred AS starred,"
                    + " c.lookup AS lookup, c.photo_id AS photo_id, c.has_phone_number AS has_phone_number,"
                    + " c.in_visible_group AS in_visible_group, c.times_contacted AS times_contacted,"
                    + " c.last_time_contacted AS last_time_contacted, c.custom_ringtone AS custom_ringtone,"
                    + " c.send_to_voicemail AS send_to_voicemail"
                    + " FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id"
                    + " JOIN contacts c ON r.contact_id = c._id");
            db.execSQL("CREATE VIEW view_raw AS SELECT r.*, c.display_name AS display_name"
                    + " FROM raw_contacts r LEFT JOIN contacts c ON r.contact_id = c._id");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /** Rows named by a URI: the table to write, the table/view to read, and the filter. */
    private static final class Target {
        String table;
        String view;
        String where;
        String[] args = new String[0];
        String mimetype;
        boolean readOnly;

        Target(String table, String view) {
            this.table = table;
            this.view = view;
        }

        void filter(String column, String value) {
            where = StubSql.and(where, column + " = ?");
            args = StubSql.args(args, value);
        }
    }

    @Override
    public boolean onCreate() {
        helper = new Db(getContext());
        return true;
    }

    @Override
    public void shutdown() {
        helper.close();
    }

    private static Target target(Uri uri) {
        List<String> seg = uri.getPathSegments();
        String first = seg.isEmpty() ? "" : seg.get(0);
        int n = seg.size();
        Target t;
        if ("contacts".equals(first)) {
            t = new Target("contacts", "contacts");
            if (n >= 2 && StubSql.isId(seg.get(1)) && (n == 2 || (n == 3 && "photo".equals(seg.get(2))))) {
                t.filter("_id", seg.get(1));
                t.readOnly = n == 3;
                return t;
            }
        } else if ("raw_contacts".equals(first)) {
            t = new Target("raw_contacts", "view_raw");
            if (uri.getQueryParameter("account_name") != null) {
                t.filter("account_name", uri.getQueryParameter("account_name"));
            }
            if (uri.getQueryParameter("account_type") != null) {
                t.filter("account_type", uri.getQueryParameter("account_type"));
            }
            if (n == 2 && StubSql.isId(seg.get(1))) {
                t.filter("_id", seg.get(1));
                return t;
            }
        } else if ("groups".equals(first)) {
            t = new Target("groups", "groups");
            if (n == 2 && StubSql.isId(seg.get(1))) {
                t.filter("_id", seg.get(1));
                return t;
            }
        } else if ("data".equals(first)) {
            t = new Target("data", "view_data");
            int i = 1;
            if (n > 1 && ("phones".equals(seg.get(1)) || "emails".equals(seg.get(1)))) {
                t.mimetype = "phones".equals(seg.get(1)) ? PHONE : EMAIL;
                t.filter("mimetype", t.mimetype);
                i = 2;
            }
            if (n == i + 1 && StubSql.isId(seg.get(i))) {
                t.filter("_id", seg.get(i));
                return t;
            }
            // The phone filter here matches by number only, while Android's
            // Phone.CONTENT_FILTER_URI also matches contact names.
            if (n == i + 2 && PHONE.equals(t.mimetype) && "filter".equals(seg.get(i))) {
                t.readOnly = true;
                return t;
            }
            if (n == i) {
                return t;
            }
            throw unknown(uri);
        } else if ("phone_lookup".equals(first) && n == 2) {
            return new Target(null, null);
        } else {
            throw unknown(uri);
        }
        if (n != 1) {
            throw unknown(uri);
        }
        return t;
    }

    private static IllegalArgumentException unknown(Uri uri) {
        return new IllegalArgumentException("Unknown URI " + uri);
    }

    private static String w(String where) {
        return TextUtils.isEmpty(where) ? "" : " WHERE " + where;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Target t = target(uri);
        List<String> seg = uri.getPathSegments();
        String order = sortOrder == null ? "" : " ORDER BY " + sortOrder;
        Cursor c;
        if (t.table == null || (seg.size() >= 3 && "filter".equals(seg.get(seg.size() - 2)))) {
            // phone_lookup/<number> and data/phones/filter/<number>: phone rows whose number matches.
            List<String> ids = matchingPhoneRows(db, uri.getLastPathSegment());
            String inIds = ids.isEmpty() ? "0" : "_id IN (" + StubSql.marks(ids.size()) + ")";
            String[] idArgs = ids.toArray(new String[ids.size()]);
            if (t.table == null) {
                c = db.rawQuery("SELECT " + StubSql.project(projection, LOOKUP_NAMES)
                        + " FROM (SELECT contact_id AS _id, display_name, lookup, data1 AS number, data2 AS type,"
                        + " data3 AS label, photo_id, starred,"
                        + " has_phone_number, in_visible_group, times_contacted, last_time_contacted, custom_ringtone,"
                        + " send_to_voicemail, data1, _id AS data_id FROM view_data WHERE " + inIds + ")"
                        + w(selection) + order, StubSql.args(idArgs, selectionArgs));
            } else {
                c = db.rawQuery("SELECT " + StubSql.project(projection, StubSql.columns(db, "view_data"))
                        + " FROM view_data" + w(StubSql.and(inIds, selection)) + order,
                        StubSql.args(idArgs, selectionArgs));
            }
        } else if (seg.size() == 3 && "photo".equals(seg.get(2))) {
            c = db.rawQuery("SELECT " + StubSql.project(projection, StubSql.columns(db, "view_data"))
                    + " FROM view_data WHERE _id = (SELECT photo_id FROM contacts WHERE _id = ?)"
                    + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")"),
                    StubSql.args(new String[] {seg.get(1)}, selectionArgs));
        } else {
            c = db.rawQuery("SELECT " + StubSql.project(projection, StubSql.columns(db, t.view)) + " FROM " + t.view
                    + w(StubSql.and(t.where, selection)) + order, StubSql.args(t.args, selectionArgs));
        }
        c.setNotificationUri(getContext().getContentResolver(), ROOT);
        return c;
    }

    private static List<String> matchingPhoneRows(SQLiteDatabase db, String number) {
        List<String> ids = new ArrayList<String>();
        Cursor c = db.rawQuery("SELECT _id, data1 FROM view_data WHERE mimetype = ?", new String[] {PHONE});
        try {
            while (c.moveToNext()) {
                if (StubSql.sameAddress(number, c.getString(1))) {
                    ids.add(c.getString(0));
                }
            }
        } finally {
            c.close();
        }
        return ids;
    }

    // ---- insert ----

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Target t = target(uri);
        if (t.table == null || t.readOnly || "contacts".equals(t.table)) {
            throw new UnsupportedOperationException("Insert raw_contacts or data instead of " + uri);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues in = values == null ? new ContentValues() : values;
        long id;
        db.beginTransaction();
        try {
            if ("raw_contacts".equals(t.table)) {
                id = insertRaw(db, in);
            } else if ("groups".equals(t.table)) {
                id = db.insert("groups", null, StubSql.keep(db, "groups", in));
            } else {
                id = insertData(db, t.mimetype, in);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (id < 0) {
            return null;
        }
        notifyChanged(uri, "groups".equals(t.table) || MEMBERSHIP.equals(in.getAsString("mimetype")));
        Uri base = "data".equals(t.table) ? Uri.withAppendedPath(ROOT, "data") : Uri.withAppendedPath(ROOT, t.table);
        return ContentUris.withAppendedId(base, id);
    }

    /** A raw contact and its own contact row. */
    private static long insertRaw(SQLiteDatabase db, ContentValues in) {
        ContentValues c = new ContentValues();
        c.put("starred", in.containsKey("starred") ? in.getAsInteger("starred") : 0);
        // In this stub every raw contact gets a new contact row of its own. Android's contacts
        // provider instead aggregates raw contacts it judges to be the same person into one
        // contact.
        long contactId = db.insert("contacts", null, c);
        ContentValues lookup = new ContentValues();
        // The lookup key here is always "stub-" followed by the contact id. Android's provider
        // derives lookup keys from the contact's raw contacts.
        lookup.put("lookup", "stub-" + contactId);
        db.update("contacts", lookup, "_id = ?", new String[] {String.valueOf(contactId)});
        ContentValues r = StubSql.keep(db, "raw_contacts", in);
        r.put("contact_id", contactId);
        return db.insert("raw_contacts", null, r);
    }

    /**
     * A data row. Without raw_contact_id a new raw contact is made first, named by a display_name
     * value when given (so data/phones takes {display_name, data1 number} as one new contact).
     */
    private static long insertData(SQLiteDatabase db, String mimetype, ContentValues in) {
        ContentValues v = StubSql.keep(db, "data", in);
        if (mimetype != null) {
            v.put("mimetype", mimetype);
        }
        String mime = v.getAsString("mimetype");
        if (mime == null) {
            throw new IllegalArgumentException("A data row needs a mimetype");
        }
        Long raw = v.getAsLong("raw_contact_id");
        String name = in.getAsString("display_name");
        // Here a data row without raw_contact_id makes a new raw contact. Android's contacts
        // provider rejects such an insert with an IllegalArgumentException because raw_contact_id
        // is required.
        if (raw == null) {
            raw = insertRaw(db, in);
            v.put("raw_contact_id", raw);
            if (name != null && !NAME.equals(mime)) {
                ContentValues n = new ContentValues();
                n.put("raw_contact_id", raw);
                n.put("mimetype", NAME);
                n.put("data1", name);
                db.insert("data", null, n);
            }
        }
        if (NAME.equals(mime) && v.getAsString("data1") == null) {
            String given = v.getAsString("data2");
            String family = v.getAsString("data3");
            String joined = ((given == null ? "" : given) + " " + (family == null ? "" : family)).trim();
            v.put("data1", joined.length() > 0 ? joined : name);
        }
        if ((PHONE.equals(mime) || EMAIL.equals(mime)) && !v.containsKey("data2")) {
            v.put("data2", PHONE.equals(mime) ? 2 : 1);
        }
        long id = db.insert("data", null, v);
        refreshContacts(db, StubSql.longs(db, "SELECT contact_id FROM raw_contacts WHERE _id = ?",
                new String[] {String.valueOf(raw)}));
        return id;
    }

    // ---- update / delete ----

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Target t = target(uri);
        if (t.table == null || t.readOnly) {
            throw new UnsupportedOperationException("Read-only URI " + uri);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        String where = StubSql.and(t.where, selection);
        String[] args = StubSql.args(t.args, selectionArgs);
        int count = 0;
        db.beginTransaction();
        try {
            ContentValues v = StubSql.keep(db, t.table, values);
            if (v.size() > 0) {
                Set<Long> contacts = contactsOf(db, t, where, args);
                if ("data".equals(t.table)) {
                    String ids = "_id IN (SELECT _id FROM view_data" + w(where) + ")";
                    count = db.update("data", v, ids, args);
                } else {
                    count = db.update(t.table, v, where, args);
                }
                if (v.getAsLong("contact_id") != null) {
                    contacts.add(v.getAsLong("contact_id"));
                }
                refreshContacts(db, contacts);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (count > 0) {
            notifyChanged(uri, "groups".equals(t.table) || "data".equals(t.table));
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Target t = target(uri);
        if (t.table == null || t.readOnly) {
            throw new UnsupportedOperationException("Read-only URI " + uri);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        String where = StubSql.and(t.where, selection);
        String[] args = StubSql.args(t.args, selectionArgs);
        int count;
        db.beginTransaction();
        try {
            Set<Long> contacts = contactsOf(db, t, where, args);
            if ("data".equals(t.table)) {
                count = db.delete("data", "_id IN (SELECT _id FROM view_data" + w(where) + ")", args);
            } else if ("groups".equals(t.table)) {
                for (Long g : StubSql.longs(db, "SELECT _id FROM groups" + w(where), args)) {
                    db.delete("data", "mimetype = ? AND data1 = ?", new String[] {MEMBERSHIP, String.valueOf(g)});
                }
                count = db.delete("groups", where == null ? "1" : where, args);
            } else {
                String raws = "raw_contacts".equals(t.table) ? "SELECT _id FROM raw_contacts" + w(where)
                        : "SELECT _id FROM raw_contacts WHERE contact_id IN (SELECT _id FROM contacts" + w(where) + ")";
                Set<Long> rawIds = StubSql.longs(db, raws, args);
                for (Long r : rawIds) {
                    String[] one = {String.valueOf(r)};
                    // Raw contacts and their data rows are removed at once here. When the caller
                    // is not a sync adapter, Android's provider may instead only set a raw
                    // contact's deleted column and leave the removal to the sync adapter.
                    db.delete("data", "raw_contact_id = ?", one);
                    db.delete("raw_contacts", "_id = ?", one);
                }
                count = "raw_contacts".equals(t.table) ? rawIds.size()
                        : db.delete("contacts", where == null ? "1" : where, args);
            }
            refreshContacts(db, contacts);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (count > 0) {
            notifyChanged(uri, "groups".equals(t.table) || "data".equals(t.table));
        }
        return count;
    }

    /** Contact ids touched by rows of the target. */
    private static Set<Long> contactsOf(SQLiteDatabase db, Target t, String where, String[] args) {
        if ("data".equals(t.table)) {
            return StubSql.longs(db, "SELECT DISTINCT contact_id FROM view_data" + w(where), args);
        }
        if ("raw_contacts".equals(t.table)) {
            return StubSql.longs(db, "SELECT DISTINCT contact_id FROM raw_contacts" + w(where), args);
        }
        return new LinkedHashSet<Long>();
    }

    /** Recomputes display_name, has_phone_number and photo_id; drops contacts left without raw contacts. */
    private static void refreshContacts(SQLiteDatabase db, Set<Long> contactIds) {
        for (Long id : contactIds) {
            String[] one = {String.valueOf(id)};
            if (StubSql.firstLong(db, "SELECT COUNT(*) FROM raw_contacts WHERE contact_id = ?", one, 0) == 0) {
                db.delete("contacts", "_id = ?", one);
                continue;
            }
            String name = null;
            for (String mime : new String[] {NAME, PHONE, EMAIL}) {
                Cursor c = db.rawQuery("SELECT data1 FROM view_data WHERE contact_id = ? AND mimetype = ?"
                        + " AND data1 IS NOT NULL ORDER BY is_primary DESC, _id LIMIT 1", new String[] {one[0], mime});
                try {
                    if (c.moveToFirst()) {
                        name = c.getString(0);
                    }
                } finally {
                    c.close();
                }
                if (name != null) {
                    break;
                }
            }
            ContentValues v = new ContentValues();
            v.put("display_name", name);
            v.put("has_phone_number", StubSql.firstLong(db, "SELECT COUNT(*) FROM view_data WHERE contact_id = ?"
                    + " AND mimetype = ?", new String[] {one[0], PHONE}, 0) > 0 ? 1 : 0);
            long photo = StubSql.firstLong(db, "SELECT _id FROM view_data WHERE contact_id = ? AND mimetype = ?"
                    + " AND data15 IS NOT NULL ORDER BY is_primary DESC, _id LIMIT 1",
                    new String[] {one[0], PHOTO}, -1);
            if (photo < 0) {
                v.putNull("photo_id");
            } else {
                v.put("photo_id", photo);
            }
            db.update("contacts", v, "_id = ?", one);
        }
    }

    private void notifyChanged(Uri uri, boolean groups) {
        ContentResolver r = getContext().getContentResolver();
        r.notifyChange(uri, null);
        if (!uri.getPath().startsWith("/contacts")) {
            r.notifyChange(CONTACTS, null);
        }
        if (groups && !uri.getPath().startsWith("/groups")) {
            r.notifyChange(GROUPS, null);
        }
    }

    @Override
    public String getType(Uri uri) {
        String seg = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        boolean item = StubSql.isId(uri.getLastPathSegment());
        if ("contacts".equals(seg)) {
            return item ? "vnd.android.cursor.item/contact" : "vnd.android.cursor.dir/contact";
        }
        if ("raw_contacts".equals(seg)) {
            return item ? "vnd.android.cursor.item/raw_contact" : "vnd.android.cursor.dir/raw_contact";
        }
        if ("groups".equals(seg)) {
            return item ? "vnd.android.cursor.item/group" : "vnd.android.cursor.dir/group";
        }
        if (uri.getPath().startsWith("/data/phones")) {
            return item ? PHONE : "vnd.android.cursor.dir/phone_v2";
        }
        if (uri.getPath().startsWith("/data/emails")) {
            return item ? EMAIL : "vnd.android.cursor.dir/email_v2";
        }
        return item ? "vnd.android.cursor.item/data" : "vnd.android.cursor.dir/data";
    }
}
