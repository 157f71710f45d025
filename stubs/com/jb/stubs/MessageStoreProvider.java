// Stand-in for the phone's SMS/MMS store (the telephony provider), which Robolectric lacks.
package com.jb.stubs;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * One provider for the authorities sms, mms and mms-sms over one SQLite database. Threads
 * (content://mms-sms/conversations) are kept in step with their messages on every change.
 */
public class MessageStoreProvider extends ContentProvider {
    private static final Uri SMS_ROOT = Uri.parse("content://sms/");
    private static final Uri MMS_ROOT = Uri.parse("content://mms/");
    private static final Uri MMS_SMS_ROOT = Uri.parse("content://mms-sms/");
    private static final Uri CONVERSATIONS = Uri.parse("content://mms-sms/conversations");
    private static final Map<String, Integer> SMS_FOLDERS = new HashMap<String, Integer>();
    private static final Map<String, Integer> MMS_BOXES = new HashMap<String, Integer>();
    /** The merged message view of a thread: name, SMS expression, MMS expression. */
    private static final String[][] MERGED = {
        {"transport_type", "'sms'", "'mms'"},
        {"_id", "_id", "_id"},
        {"thread_id", "thread_id", "thread_id"},
        {"address", "address", "(SELECT address FROM addr WHERE addr.msg_id = pdu._id AND addr.type ="
                + " (CASE WHEN pdu.msg_box = 1 THEN 137 ELSE 151 END) LIMIT 1)"},
        {"body", "body", "NULL"},
        {"date", "date", "date"},
        {"normalized_date", "date", "date * 1000"},
        {"date_sent", "date_sent", "date_sent"},
        {"read", "read", "read"},
        {"seen", "seen", "seen"},
        {"type", "type", "NULL"},
        {"status", "status", "NULL"},
        {"locked", "locked", "locked"},
        {"error_code", "error_code", "NULL"},
        {"subject", "subject", "NULL"},
        {"person", "person", "NULL"},
        {"protocol", "protocol", "NULL"},
        {"reply_path_present", "reply_path_present", "NULL"},
        {"service_center", "service_center", "NULL"},
        {"sub", "NULL", "sub"},
        {"sub_cs", "NULL", "sub_cs"},
        {"m_type", "NULL", "m_type"},
        {"msg_box", "NULL", "msg_box"},
        {"d_rpt", "NULL", "d_rpt"},
        {"rr", "NULL", "rr"},
        {"m_size", "NULL", "m_size"},
        {"ct_t", "NULL", "ct_t"},
        {"ct_l", "NULL", "ct_l"},
        {"exp", "NULL", "exp"},
        {"tr_id", "NULL", "tr_id"},
        {"m_id", "NULL", "m_id"},
        {"st", "NULL", "st"},
        {"retr_st", "NULL", "retr_st"},
        {"pri", "NULL", "pri"},
        {"read_status", "NULL", "read_status"},
        {"text_only", "NULL", "text_only"},
        {"err_type", "NULL", "(SELECT err_type FROM pending_msgs WHERE pending_msgs.msg_id = pdu._id"
                + " AND pending_msgs.proto_type = 1 LIMIT 1)"},
        {"sub_id", "sub_id", "sub_id"},
    };
    private static final Set<String> MERGED_NAMES = new HashSet<String>();
    private static final Set<String> SEARCH_NAMES = new HashSet<String>(
            Arrays.asList("_id", "thread_id", "address", "body", "date", "transport_type"));
    private static final Set<String> LOCKED_NAMES = new HashSet<String>(
            Arrays.asList("_id", "thread_id", "transport_type"));

    static {
        String[] sms = {"inbox", "sent", "draft", "outbox", "failed", "queued"};
        for (int i = 0; i < sms.length; i++) {
            SMS_FOLDERS.put(sms[i], i + 1);
        }
        MMS_BOXES.put("inbox", 1);
        MMS_BOXES.put("sent", 2);
        MMS_BOXES.put("drafts", 3);
        MMS_BOXES.put("draft", 3);
        MMS_BOXES.put("outbox", 4);
        for (String[] m : MERGED) {
            MERGED_NAMES.add(m[0]);
        }
    }

    private MessageStoreDb helper;

    /** Which rows of which table a content://sms or content://mms URI names. */
    private static final class Target {
        String table;
        String where;
        String[] args = new String[0];
        String setColumn;
        String setValue;

        void filter(String column, String value) {
            where = StubSql.and(where, column + " = ?");
            args = StubSql.args(args, value);
        }

        void fixed(String column, String value) {
            filter(column, value);
            setColumn = column;
            setValue = value;
        }
    }

    @Override
    public boolean onCreate() {
        helper = new MessageStoreDb(getContext());
        return true;
    }

    @Override
    public void shutdown() {
        helper.close();
    }

    private static IllegalArgumentException unknown(Uri uri) {
        return new IllegalArgumentException("Unknown URI " + uri);
    }

    private static Target target(Uri uri) {
        List<String> seg = uri.getPathSegments();
        Target t = new Target();
        int i = 0;
        if ("sms".equals(uri.getAuthority())) {
            t.table = "sms";
            if (seg.size() > 0 && "icc".equals(seg.get(0))) {
                t.table = "icc";
                i = 1;
                if (seg.size() > 1 && StubSql.isId(seg.get(1))) {
                    t.filter("index_on_icc", seg.get(1));
                    i = 2;
                }
            } else {
                if (seg.size() > i && SMS_FOLDERS.containsKey(seg.get(i))) {
                    t.fixed("type", String.valueOf(SMS_FOLDERS.get(seg.get(i++))));
                }
                if (seg.size() > i && StubSql.isId(seg.get(i))) {
                    t.filter("_id", seg.get(i++));
                }
            }
        } else if ("mms".equals(uri.getAuthority())) {
            t.table = "pdu";
            if (seg.size() > 0 && "part".equals(seg.get(0))) {
                t.table = "part";
                i = 1;
                if (seg.size() > 1 && StubSql.isId(seg.get(1))) {
                    t.filter("_id", seg.get(1));
                    i = 2;
                }
            } else {
                if (seg.size() > i && MMS_BOXES.containsKey(seg.get(i))) {
                    t.fixed("msg_box", String.valueOf(MMS_BOXES.get(seg.get(i++))));
                }
                if (seg.size() > i && StubSql.isId(seg.get(i))) {
                    String id = seg.get(i++);
                    if (seg.size() > i && "part".equals(seg.get(i))) {
                        t = new Target();
                        t.table = "part";
                        t.fixed("mid", id);
                        i++;
                    } else if (seg.size() > i && "addr".equals(seg.get(i))) {
                        t = new Target();
                        t.table = "addr";
                        t.fixed("msg_id", id);
                        i++;
                        if (seg.size() > i && StubSql.isId(seg.get(i))) {
                            t.filter("_id", seg.get(i++));
                        }
                    } else {
                        t.filter("_id", id);
                    }
                }
            }
        } else {
            throw unknown(uri);
        }
        if (i != seg.size()) {
            throw unknown(uri);
        }
        return t;
    }

    private static String w(String where) {
        return TextUtils.isEmpty(where) ? "" : " WHERE " + where;
    }

    // ---- query ----

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c;
        Uri notifyUri;
        if ("mms-sms".equals(uri.getAuthority())) {
            c = queryMmsSms(db, uri, projection, selection, selectionArgs, sortOrder);
            notifyUri = MMS_SMS_ROOT;
        } else {
            Target t = target(uri);
            String table = "icc".equals(t.table) ? "icc_view" : t.table;
            String sort = sortOrder;
            if (sort == null) {
                boolean messages = "sms".equals(t.table) || "pdu".equals(t.table);
                sort = "part".equals(t.table) ? "seq" : messages ? "date DESC" : null;
            }
            c = db.rawQuery("SELECT " + StubSql.project(projection, StubSql.columns(db, table)) + " FROM " + table
                    + w(StubSql.and(t.where, selection)) + (sort == null ? "" : " ORDER BY " + sort),
                    StubSql.args(t.args, selectionArgs));
            notifyUri = "sms".equals(uri.getAuthority()) ? SMS_ROOT : MMS_ROOT;
        }
        if (c != null) {
            c.setNotificationUri(getContext().getContentResolver(), notifyUri);
        }
        return c;
    }

    private Cursor queryMmsSms(SQLiteDatabase db, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        List<String> seg = uri.getPathSegments();
        String first = seg.isEmpty() ? "" : seg.get(0);
        String second = seg.size() > 1 ? seg.get(1) : null;
        String tail = w(selection);
        if ("conversations".equals(first) && second == null) {
            return db.rawQuery("SELECT " + StubSql.project(projection, StubSql.columns(db, "threads"))
                    + " FROM threads" + tail + " ORDER BY " + (sortOrder == null ? "date DESC" : sortOrder),
                    selectionArgs);
        }
        if ("conversations".equals(first) && StubSql.isId(second)) {
            String s = String.valueOf(MessageStoreDb.SMS_DRAFT);
            String m = String.valueOf(MessageStoreDb.MMS_DRAFTS);
            return merged(db, "thread_id = ? AND type <> ?", new String[] {second, s},
                    "thread_id = ? AND msg_box <> ?", new String[] {second, m},
                    projection, selection, selectionArgs, sortOrder == null ? "normalized_date ASC" : sortOrder);
        }
        if ("threadID".equals(first)) {
            List<String> recipients = uri.getQueryParameters("recipient");
            long id;
            SQLiteDatabase wdb = helper.getWritableDatabase();
            wdb.beginTransaction();
            try {
                id = MessageStoreDb.threadFor(wdb, recipients);
                wdb.setTransactionSuccessful();
            } finally {
                wdb.endTransaction();
            }
            MatrixCursor mc = new MatrixCursor(new String[] {"_id"}, 1);
            mc.addRow(new Object[] {id});
            return mc;
        }
        if ("canonical-addresses".equals(first) || "canonical-address".equals(first)) {
            String where = selection;
            String[] args = selectionArgs;
            if (StubSql.isId(second)) {
                where = StubSql.and("_id = ?", selection);
                args = StubSql.args(new String[] {second}, selectionArgs);
            }
            return db.rawQuery("SELECT " + StubSql.project(projection, StubSql.columns(db, "canonical_addresses"))
                    + " FROM canonical_addresses" + w(where) + (sortOrder == null ? "" : " ORDER BY " + sortOrder),
                    args);
        }
        // Only SMS bodies are searched here; the platform's mms-sms search also matches the text
        // parts of MMS messages.
        if ("search".equals(first)) {
            return db.rawQuery("SELECT " + StubSql.project(projection, SEARCH_NAMES) + " FROM (SELECT _id, thread_id,"
                    + " address, body, date, 'sms' AS transport_type FROM sms WHERE body LIKE ? ESCAPE '\\'"
                    + " AND type <> ?)" + tail + " ORDER BY " + (sortOrder == null ? "date DESC" : sortOrder),
                    StubSql.args(new String[] {like(uri.getQueryParameter("pattern")),
                        String.valueOf(MessageStoreDb.SMS_DRAFT)}, selectionArgs));
        }
        // Matches are found with LIKE over SMS bodies, and the offsets are worked out in Java; the
        // platform answers this URI with a full-text MATCH query on its words index.
        if ("searchSuggest".equals(first)) {
            return suggestions(db, uri.getQueryParameter("pattern"));
        }
        if ("locked".equals(first)) {
            String sw = "locked = ?";
            String[] sa = {"1"};
            if (StubSql.isId(second)) {
                sw = "locked = ? AND thread_id = ?";
                sa = new String[] {"1", second};
            }
            return db.rawQuery("SELECT " + StubSql.project(projection, LOCKED_NAMES) + " FROM (SELECT _id, thread_id,"
                    + " 'sms' AS transport_type FROM sms WHERE " + sw + " UNION ALL SELECT _id, thread_id, 'mms'"
                    + " FROM pdu WHERE " + sw + ")" + tail + " LIMIT 1",
                    StubSql.args(StubSql.args(sa, sa), selectionArgs));
        }
        if ("draft".equals(first)) {
            return db.rawQuery("SELECT " + StubSql.project(projection, LOCKED_NAMES) + " FROM (SELECT _id, thread_id,"
                    + " 'sms' AS transport_type FROM sms WHERE type = ? UNION ALL SELECT _id, thread_id, 'mms'"
                    + " FROM pdu WHERE msg_box = ?)" + tail + (sortOrder == null ? "" : " ORDER BY " + sortOrder),
                    StubSql.args(new String[] {String.valueOf(MessageStoreDb.SMS_DRAFT),
                        String.valueOf(MessageStoreDb.MMS_DRAFTS)}, selectionArgs));
        }
        if ("pending".equals(first)) {
            return db.rawQuery("SELECT " + StubSql.project(projection, StubSql.columns(db, "pending_msgs"))
                    + " FROM pending_msgs" + tail + (sortOrder == null ? "" : " ORDER BY " + sortOrder), selectionArgs);
        }
        throw unknown(uri);
    }

    /** SMS and MMS rows as one list (date in ms for SMS, s for MMS; normalized_date in ms for both). */
    private static Cursor merged(SQLiteDatabase db, String smsWhere, String[] smsArgs, String mmsWhere,
            String[] mmsArgs, String[] projection, String selection, String[] selectionArgs, String sort) {
        StringBuilder s = new StringBuilder("SELECT ");
        StringBuilder m = new StringBuilder("SELECT ");
        for (int i = 0; i < MERGED.length; i++) {
            String sep = i == 0 ? "" : ", ";
            s.append(sep).append(MERGED[i][1]).append(" AS ").append(MERGED[i][0]);
            m.append(sep).append(MERGED[i][2]).append(" AS ").append(MERGED[i][0]);
        }
        String sql = "SELECT " + StubSql.project(projection, MERGED_NAMES) + " FROM (" + s + " FROM sms WHERE "
                + smsWhere + " UNION ALL " + m + " FROM pdu WHERE " + mmsWhere + ")" + w(selection)
                + (sort == null ? "" : " ORDER BY " + sort);
        return db.rawQuery(sql, StubSql.args(StubSql.args(smsArgs, mmsArgs), selectionArgs));
    }

    private static String like(String p) {
        if (p == null) {
            p = "";
        }
        return "%" + p.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
    }

    /** One suggestion per distinct matching SMS body, with FTS-style offsets ("col term byteStart byteLen"). */
    private static Cursor suggestions(SQLiteDatabase db, String pattern) {
        MatrixCursor mc = new MatrixCursor(new String[] {"_id", "thread_id", "index_text", "index_offsets",
            "suggest_text_1", "date"});
        if (TextUtils.isEmpty(pattern)) {
            return mc;
        }
        Cursor c = db.rawQuery("SELECT _id, thread_id, body, date FROM sms WHERE body LIKE ? ESCAPE '\\'"
                + " AND type <> ? ORDER BY date DESC",
                new String[] {like(pattern), String.valueOf(MessageStoreDb.SMS_DRAFT)});
        Set<String> seen = new HashSet<String>();
        String lowPattern = pattern.toLowerCase(Locale.ROOT);
        try {
            while (c.moveToNext()) {
                String body = c.getString(2);
                if (body == null || !seen.add(body)) {
                    continue;
                }
                StringBuilder offsets = new StringBuilder();
                String low = body.toLowerCase(Locale.ROOT);
                int step = Math.max(1, lowPattern.length());
                for (int at = low.indexOf(lowPattern); at >= 0; at = low.indexOf(lowPattern, at + step)) {
                    int start = body.substring(0, at).getBytes(StandardCharsets.UTF_8).length;
                    int len = body.substring(at, at + lowPattern.length()).getBytes(StandardCharsets.UTF_8).length;
                    offsets.append(offsets.length() == 0 ? "" : " ");
                    offsets.append("0 0 ").append(start).append(' ').append(len);
                }
                mc.addRow(new Object[] {c.getLong(0), c.getLong(1), body, offsets.toString(), body, c.getLong(3)});
            }
        } finally {
            c.close();
        }
        return mc;
    }

    // ---- insert ----

    @Override
    public Uri insert(Uri uri, ContentValues initial) {
        // Writes are taken from any caller: no permission or default SMS app check is made,
        // whereas the platform's SMS provider limits writes by caller.
        SQLiteDatabase db = helper.getWritableDatabase();
        Set<Long> threads = new LinkedHashSet<Long>();
        Uri result;
        db.beginTransaction();
        try {
            result = insertLocked(db, uri, initial == null ? new ContentValues() : initial, threads);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (result != null) {
            notifyChanged(uri, threads, false);
        }
        return result;
    }

    private Uri insertLocked(SQLiteDatabase db, Uri uri, ContentValues initial, Set<Long> threads) {
        if ("mms-sms".equals(uri.getAuthority())) {
            List<String> seg = uri.getPathSegments();
            if (seg.size() == 1 && "pending".equals(seg.get(0))) {
                long id = db.insert("pending_msgs", null, StubSql.keep(db, "pending_msgs", initial));
                threads.addAll(StubSql.longs(db, "SELECT thread_id FROM pdu WHERE _id = ?",
                        new String[] {String.valueOf(initial.getAsLong("msg_id"))}));
                MessageStoreDb.refreshThreads(db, threads);
                return id < 0 ? null : ContentUris.withAppendedId(Uri.parse("content://mms-sms/pending"), id);
            }
            throw unknown(uri);
        }
        Target t = target(uri);
        ContentValues v = StubSql.keep(db, t.table, initial);
        if (t.setColumn != null) {
            v.put(t.setColumn, Long.parseLong(t.setValue));
        }
        long now = System.currentTimeMillis();
        if ("icc".equals(t.table)) {
            if (!v.containsKey("date")) {
                v.put("date", now);
            }
            long id = db.insert("icc", null, v);
            return id < 0 ? null : Uri.parse("content://sms/icc/" + id);
        }
        if ("sms".equals(t.table)) {
            if (!v.containsKey("type")) {
                v.put("type", 1);
            }
            int type = v.getAsInteger("type");
            if (!v.containsKey("date")) {
                v.put("date", now);
            }
            if (!v.containsKey("read")) {
                v.put("read", type == 1 ? 0 : 1);
            }
            if (!v.containsKey("seen")) {
                v.put("seen", v.getAsInteger("read"));
            }
            Long tid = v.getAsLong("thread_id");
            String address = v.getAsString("address");
            if ((tid == null || tid <= 0) && !TextUtils.isEmpty(address)) {
                tid = MessageStoreDb.threadFor(db, Arrays.asList(address));
                v.put("thread_id", tid);
            }
            long id = db.insert("sms", null, v);
            if (id < 0) {
                return null;
            }
            if (tid != null) {
                threads.add(tid);
            }
            MessageStoreDb.refreshThreads(db, threads);
            return ContentUris.withAppendedId(Uri.parse("content://sms"), id);
        }
        if ("pdu".equals(t.table)) {
            if (!v.containsKey("date")) {
                v.put("date", now / 1000);
            }
            Integer box = v.getAsInteger("msg_box");
            if (!v.containsKey("read")) {
                v.put("read", box != null && box == 1 ? 0 : 1);
            }
            if (!v.containsKey("seen")) {
                v.put("seen", v.getAsInteger("read"));
            }
            long id = db.insert("pdu", null, v);
            if (id < 0) {
                return null;
            }
            Long tid = v.getAsLong("thread_id");
            if (tid != null) {
                threads.add(tid);
            }
            MessageStoreDb.refreshThreads(db, threads);
            return ContentUris.withAppendedId(Uri.parse("content://mms"), id);
        }
        if ("part".equals(t.table)) {
            if (!v.containsKey("mid")) {
                throw new IllegalArgumentException("A part needs mid: " + uri);
            }
            long id = db.insert("part", null, v);
            if (id < 0) {
                return null;
            }
            threads.addAll(StubSql.longs(db, "SELECT thread_id FROM pdu WHERE _id = ?",
                    new String[] {v.getAsString("mid")}));
            MessageStoreDb.refreshThreads(db, threads);
            return Uri.parse("content://mms/part/" + id);
        }
        // addr
        long id = db.insert("addr", null, v);
        return id < 0 ? null : Uri.parse("content://mms/" + v.getAsString("msg_id") + "/addr/" + id);
    }

    // ---- update ----

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Set<Long> threads = new LinkedHashSet<Long>();
        boolean both = "mms-sms".equals(uri.getAuthority());
        int count;
        db.beginTransaction();
        try {
            if (both) {
                count = updateMmsSms(db, uri, values, selection, selectionArgs, threads);
            } else {
                Target t = target(uri);
                count = updateTable(db, t.table, values, StubSql.and(t.where, selection),
                        StubSql.args(t.args, selectionArgs), threads);
            }
            MessageStoreDb.refreshThreads(db, threads);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (count > 0) {
            notifyChanged(uri, threads, both);
        }
        return count;
    }

    private static int updateTable(SQLiteDatabase db, String table, ContentValues values, String where,
            String[] args, Set<Long> threads) {
        ContentValues v = StubSql.keep(db, table, values);
        if (v.size() == 0) {
            return 0;
        }
        if ("sms".equals(table) || "pdu".equals(table)) {
            threads.addAll(StubSql.longs(db, "SELECT DISTINCT thread_id FROM " + table + w(where), args));
            Long moved = v.getAsLong("thread_id");
            if (moved != null) {
                threads.add(moved);
            }
        } else if ("part".equals(table)) {
            threads.addAll(StubSql.longs(db, "SELECT DISTINCT thread_id FROM pdu WHERE _id IN (SELECT mid FROM part"
                    + w(where) + ")", args));
        }
        return db.update(table, v, where, args);
    }

    private static int updateMmsSms(SQLiteDatabase db, Uri uri, ContentValues values, String selection,
            String[] selectionArgs, Set<Long> threads) {
        List<String> seg = uri.getPathSegments();
        String first = seg.isEmpty() ? "" : seg.get(0);
        if ("pending".equals(first)) {
            String where = selection;
            String[] args = selectionArgs;
            if (seg.size() > 1 && StubSql.isId(seg.get(1))) {
                where = StubSql.and("_id = ?", selection);
                args = StubSql.args(new String[] {seg.get(1)}, selectionArgs);
            }
            threads.addAll(StubSql.longs(db, "SELECT DISTINCT thread_id FROM pdu WHERE _id IN (SELECT msg_id"
                    + " FROM pending_msgs" + w(where) + ")", args));
            ContentValues v = StubSql.keep(db, "pending_msgs", values);
            return v.size() == 0 ? 0 : db.update("pending_msgs", v, where, args);
        }
        if (!"conversations".equals(first) || seg.size() > 2) {
            throw unknown(uri);
        }
        String where = selection;
        String[] args = selectionArgs;
        if (seg.size() == 2) {
            if (!StubSql.isId(seg.get(1))) {
                throw unknown(uri);
            }
            where = StubSql.and("thread_id = ?", selection);
            args = StubSql.args(new String[] {seg.get(1)}, selectionArgs);
        }
        return updateTable(db, "sms", values, where, args, threads)
                + updateTable(db, "pdu", values, where, args, threads);
    }

    // ---- delete ----

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Set<Long> threads = new LinkedHashSet<Long>();
        boolean both = "mms-sms".equals(uri.getAuthority());
        int count;
        db.beginTransaction();
        try {
            if (both) {
                count = deleteMmsSms(db, uri, selection, selectionArgs, threads);
            } else {
                Target t = target(uri);
                String where = StubSql.and(t.where, selection);
                String[] args = StubSql.args(t.args, selectionArgs);
                if ("pdu".equals(t.table)) {
                    count = deletePdu(db, where, args, threads);
                } else if ("part".equals(t.table)) {
                    threads.addAll(StubSql.longs(db, "SELECT DISTINCT thread_id FROM pdu WHERE _id IN"
                            + " (SELECT mid FROM part" + w(where) + ")", args));
                    count = deleteParts(db, where, args);
                } else {
                    if ("sms".equals(t.table)) {
                        threads.addAll(StubSql.longs(db, "SELECT DISTINCT thread_id FROM sms" + w(where), args));
                    }
                    count = db.delete(t.table, where == null ? "1" : where, args);
                }
            }
            MessageStoreDb.refreshThreads(db, threads);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (count > 0) {
            notifyChanged(uri, threads, both);
        }
        return count;
    }

    private int deleteMmsSms(SQLiteDatabase db, Uri uri, String selection, String[] selectionArgs,
            Set<Long> threads) {
        List<String> seg = uri.getPathSegments();
        String first = seg.isEmpty() ? "" : seg.get(0);
        String second = seg.size() > 1 ? seg.get(1) : null;
        if ("pending".equals(first)) {
            String where = selection;
            String[] args = selectionArgs;
            if (StubSql.isId(second)) {
                where = StubSql.and("_id = ?", selection);
                args = StubSql.args(new String[] {second}, selectionArgs);
            }
            threads.addAll(StubSql.longs(db, "SELECT DISTINCT thread_id FROM pdu WHERE _id IN (SELECT msg_id"
                    + " FROM pending_msgs" + w(where) + ")", args));
            return db.delete("pending_msgs", where == null ? "1" : where, args);
        }
        if (!"conversations".equals(first) || seg.size() > 2) {
            throw unknown(uri);
        }
        if ("obsolete".equals(second)) {
            return db.delete("threads", "_id NOT IN (SELECT thread_id FROM sms WHERE thread_id IS NOT NULL"
                    + " UNION SELECT thread_id FROM pdu WHERE thread_id IS NOT NULL)", null);
        }
        String where = selection;
        String[] args = selectionArgs;
        if (second != null) {
            if (!StubSql.isId(second)) {
                throw unknown(uri);
            }
            where = StubSql.and("thread_id = ?", selection);
            args = StubSql.args(new String[] {second}, selectionArgs);
            threads.add(Long.parseLong(second));
        } else if (TextUtils.isEmpty(selection)) {
            threads.addAll(StubSql.longs(db, "SELECT _id FROM threads", null));
        }
        threads.addAll(StubSql.longs(db, "SELECT DISTINCT thread_id FROM sms" + w(where), args));
        int count = db.delete("sms", where == null ? "1" : where, args);
        return count + deletePdu(db, where, args, threads);
    }

    private int deletePdu(SQLiteDatabase db, String where, String[] args, Set<Long> threads) {
        threads.addAll(StubSql.longs(db, "SELECT DISTINCT thread_id FROM pdu" + w(where), args));
        for (Long id : StubSql.longs(db, "SELECT _id FROM pdu" + w(where), args)) {
            String[] one = {String.valueOf(id)};
            deleteParts(db, "mid = ?", one);
            db.delete("addr", "msg_id = ?", one);
            db.delete("pending_msgs", "msg_id = ? AND proto_type = ?", new String[] {one[0], "1"});
        }
        return db.delete("pdu", where == null ? "1" : where, args);
    }

    private static int deleteParts(SQLiteDatabase db, String where, String[] args) {
        Cursor c = db.rawQuery("SELECT _data FROM part" + w(where), args);
        try {
            while (c.moveToNext()) {
                if (!c.isNull(0)) {
                    new File(c.getString(0)).delete();
                }
            }
        } finally {
            c.close();
        }
        return db.delete("part", where == null ? "1" : where, args);
    }

    // ---- files, types, notifications ----

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> seg = uri.getPathSegments();
        if (!"mms".equals(uri.getAuthority()) || seg.size() != 2 || !"part".equals(seg.get(0))
                || !StubSql.isId(seg.get(1))) {
            throw new FileNotFoundException("No file for " + uri);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] id = {seg.get(1)};
        Cursor c = db.rawQuery("SELECT _data FROM part WHERE _id = ?", id);
        String path;
        try {
            if (!c.moveToFirst()) {
                throw new FileNotFoundException("No part " + uri);
            }
            path = c.getString(0);
        } finally {
            c.close();
        }
        // A data file is made only when a part that has none is opened for writing. The platform's
        // MMS provider gives a non-text part its file path when the part is inserted.
        if (path == null) {
            if ("r".equals(mode)) {
                throw new FileNotFoundException("Part has no data: " + uri);
            }
            File dir = getContext().getDir("stub_parts", Context.MODE_PRIVATE);
            path = new File(dir, "PART_" + id[0] + "_" + System.nanoTime()).getPath();
            ContentValues v = new ContentValues();
            v.put("_data", path);
            db.update("part", v, "_id = ?", id);
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        String auth = uri.getAuthority();
        List<String> seg = uri.getPathSegments();
        boolean item = !seg.isEmpty() && StubSql.isId(seg.get(seg.size() - 1));
        if ("mms-sms".equals(auth)) {
            return "vnd.android-dir/mms-sms";
        }
        if ("sms".equals(auth)) {
            return item ? "vnd.android.cursor.item/sms" : "vnd.android.cursor.dir/sms";
        }
        if (seg.size() == 2 && "part".equals(seg.get(0)) && item) {
            Cursor c = helper.getReadableDatabase().rawQuery("SELECT ct FROM part WHERE _id = ?",
                    new String[] {seg.get(1)});
            try {
                return c.moveToFirst() ? c.getString(0) : null;
            } finally {
                c.close();
            }
        }
        return item ? "vnd.android.cursor.item/mms" : "vnd.android-dir/mms";
    }

    /** Tells observers: the URI, each touched thread (also reaching observers of conversations/), sms/mms roots. */
    private void notifyChanged(Uri uri, Set<Long> threads, boolean alsoMessageRoots) {
        ContentResolver r = getContext().getContentResolver();
        Set<String> done = new HashSet<String>();
        List<Uri> uris = new ArrayList<Uri>();
        uris.add(uri);
        if (alsoMessageRoots) {
            uris.add(SMS_ROOT);
            uris.add(MMS_ROOT);
        }
        if (threads.isEmpty()) {
            uris.add(Uri.parse("content://mms-sms/conversations/"));
        }
        for (Long t : threads) {
            uris.add(ContentUris.withAppendedId(CONVERSATIONS, t));
        }
        for (Uri u : uris) {
            if (done.add(u.toString())) {
                r.notifyChange(u, null);
            }
        }
    }
}
