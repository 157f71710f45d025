// Stand-in for the phone's SMS/MMS database (the telephony provider's store), which Robolectric lacks.
package com.jb.stubs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

final class MessageStoreDb extends SQLiteOpenHelper {
    static final int SMS_DRAFT = 3;
    static final int SMS_FAILED = 5;
    static final int MMS_DRAFTS = 3;

    MessageStoreDb(Context context) {
        super(context, "stub_mmssms.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT,"
                + " person INTEGER, date INTEGER, date_sent INTEGER DEFAULT 0, protocol INTEGER,"
                + " read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0, status INTEGER DEFAULT -1, type INTEGER,"
                + " reply_path_present INTEGER, subject TEXT, body TEXT, service_center TEXT,"
                + " locked INTEGER DEFAULT 0, error_code INTEGER DEFAULT 0, sub_id INTEGER DEFAULT -1, creator TEXT)");
        db.execSQL("CREATE TABLE pdu (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, date INTEGER,"
                + " date_sent INTEGER DEFAULT 0, msg_box INTEGER, read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0,"
                + " m_id TEXT, sub TEXT, sub_cs INTEGER, ct_t TEXT, ct_l TEXT, exp INTEGER, m_cls TEXT,"
                + " m_type INTEGER, v INTEGER, m_size INTEGER, pri INTEGER, rr INTEGER, rpt_a INTEGER,"
                + " resp_st INTEGER, st INTEGER, tr_id TEXT, retr_st INTEGER, retr_txt TEXT, retr_txt_cs INTEGER,"
                + " read_status INTEGER, ct_cls INTEGER, resp_txt TEXT, d_tm INTEGER, d_rpt INTEGER,"
                + " locked INTEGER DEFAULT 0, text_only INTEGER DEFAULT 0, sub_id INTEGER DEFAULT -1, creator TEXT)");
        db.execSQL("CREATE TABLE part (_id INTEGER PRIMARY KEY AUTOINCREMENT, mid INTEGER, seq INTEGER DEFAULT 0,"
                + " ct TEXT, name TEXT, chset INTEGER, cd TEXT, fn TEXT, cid TEXT, cl TEXT, ctt_s INTEGER,"
                + " ctt_t TEXT, _data TEXT, text TEXT)");
        db.execSQL("CREATE TABLE addr (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER,"
                + " contact_id INTEGER, address TEXT, type INTEGER, charset INTEGER)");
        db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER DEFAULT 0,"
                + " message_count INTEGER DEFAULT 0, recipient_ids TEXT, snippet TEXT, snippet_cs INTEGER DEFAULT 0,"
                + " read INTEGER DEFAULT 1, error INTEGER DEFAULT 0, has_attachment INTEGER DEFAULT 0,"
                + " type INTEGER DEFAULT 0, archived INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT)");
        db.execSQL("CREATE TABLE pending_msgs (_id INTEGER PRIMARY KEY AUTOINCREMENT, proto_type INTEGER,"
                + " msg_id INTEGER, msg_type INTEGER, err_type INTEGER DEFAULT 0, err_code INTEGER DEFAULT 0,"
                + " retry_index INTEGER DEFAULT 0, due_time INTEGER DEFAULT 0, last_try INTEGER DEFAULT 0)");
        // The SIM card's messages; status as SmsManager: 1 read, 3 unread, 5 sent, 7 unsent.
        db.execSQL("CREATE TABLE icc (index_on_icc INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, body TEXT,"
                + " date INTEGER, status INTEGER DEFAULT 1, service_center_address TEXT, message_class TEXT,"
                + " is_status_report INTEGER DEFAULT 0)");
        // The SIM card's messages are rows of a table here, filled by inserts; the platform's SMS
        // provider instead reads them from the SIM through SmsManager each time they are queried.
        db.execSQL("CREATE VIEW icc_view AS SELECT index_on_icc AS _id, index_on_icc, address, body, date, status,"
                + " CASE WHEN status IN (5, 7) THEN 2 ELSE 1 END AS type, service_center_address, message_class,"
                + " is_status_report, 'sms' AS transport_type, 0 AS locked, 0 AS error_code, 0 AS thread_id FROM icc");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Canonical address id of an address, created when new. */
    static long canonicalId(SQLiteDatabase db, String address) {
        Cursor c = db.rawQuery("SELECT _id, address FROM canonical_addresses", null);
        try {
            while (c.moveToNext()) {
                if (StubSql.sameAddress(address, c.getString(1))) {
                    return c.getLong(0);
                }
            }
        } finally {
            c.close();
        }
        ContentValues v = new ContentValues();
        v.put("address", address);
        return db.insert("canonical_addresses", null, v);
    }

    /** Thread whose recipients are exactly these addresses, created (empty) when none exists. */
    static long threadFor(SQLiteDatabase db, List<String> addresses) {
        TreeSet<Long> ids = new TreeSet<Long>();
        for (String a : addresses) {
            if (!TextUtils.isEmpty(a)) {
                ids.add(canonicalId(db, a.trim()));
            }
        }
        String recipients = TextUtils.join(" ", ids);
        long found = StubSql.firstLong(db, "SELECT _id FROM threads WHERE recipient_ids = ?",
                new String[] {recipients}, -1);
        if (found >= 0) {
            return found;
        }
        ContentValues v = new ContentValues();
        v.put("recipient_ids", recipients);
        v.put("date", System.currentTimeMillis());
        v.put("type", ids.size() > 1 ? 1 : 0);
        return db.insert("threads", null, v);
    }

    /**
     * Thread summaries are recomputed here by the provider's own code after each change it makes.
     * The platform's telephony database keeps them current with SQL triggers, so in this stub a
     * row written straight into the database, not through the provider, leaves its thread stale.
     */
    static void refreshThreads(SQLiteDatabase db, Collection<Long> threadIds) {
        for (Long t : threadIds) {
            if (t != null) {
                refreshThread(db, t);
            }
        }
    }

    /** Recomputes a thread's summary from its messages; a thread left with no message at all is removed. */
    static void refreshThread(SQLiteDatabase db, long threadId) {
        String t = String.valueOf(threadId);
        String[] two = {t, t};
        long all = StubSql.firstLong(db, "SELECT (SELECT COUNT(*) FROM sms WHERE thread_id = ?)"
                + " + (SELECT COUNT(*) FROM pdu WHERE thread_id = ?)", two, 0);
        if (all == 0) {
            db.delete("threads", "_id = ?", new String[] {t});
            return;
        }
        String sDraft = String.valueOf(SMS_DRAFT);
        String mDraft = String.valueOf(MMS_DRAFTS);
        ContentValues v = new ContentValues();
        // Counts every non-draft MMS row whatever its m_type; the platform's thread triggers count
        // only the MMS rows whose m_type is 128, 130 or 132.
        v.put("message_count", StubSql.firstLong(db, "SELECT (SELECT COUNT(*) FROM sms WHERE thread_id = ?"
                + " AND type <> ?) + (SELECT COUNT(*) FROM pdu WHERE thread_id = ? AND msg_box <> ?)",
                new String[] {t, sDraft, t, mDraft}, 0));
        long unread = StubSql.firstLong(db, "SELECT (SELECT COUNT(*) FROM sms WHERE thread_id = ? AND read = 0"
                + " AND type <> ?) + (SELECT COUNT(*) FROM pdu WHERE thread_id = ? AND read = 0 AND msg_box <> ?)",
                new String[] {t, sDraft, t, mDraft}, 0);
        v.put("read", unread == 0 ? 1 : 0);
        long errors = StubSql.firstLong(db, "SELECT (SELECT COUNT(*) FROM sms WHERE thread_id = ? AND type = ?)"
                + " + (SELECT COUNT(*) FROM pending_msgs p JOIN pdu ON p.msg_id = pdu._id"
                + " WHERE pdu.thread_id = ? AND p.err_type >= ?)",
                new String[] {t, String.valueOf(SMS_FAILED), t, "10"}, 0);
        v.put("error", errors > 0 ? 1 : 0);
        long attachments = StubSql.firstLong(db, "SELECT COUNT(*) FROM part JOIN pdu ON part.mid = pdu._id"
                + " WHERE pdu.thread_id = ? AND part.ct NOT IN (?, ?)",
                new String[] {t, "text/plain", "application/smil"}, 0);
        v.put("has_attachment", attachments > 0 ? 1 : 0);
        Cursor c = db.rawQuery("SELECT d, s, cs FROM ("
                + "SELECT date AS d, body AS s, 0 AS cs, _id AS i FROM sms WHERE thread_id = ?"
                + " UNION ALL SELECT date * 1000, COALESCE(sub, (SELECT text FROM part WHERE part.mid = pdu._id"
                + " AND part.ct = ? ORDER BY seq LIMIT 1)), COALESCE(sub_cs, 0), _id FROM pdu WHERE thread_id = ?)"
                + " ORDER BY d DESC, i DESC LIMIT 1", new String[] {t, "text/plain", t});
        try {
            if (c.moveToFirst()) {
                v.put("date", c.getLong(0));
                v.put("snippet", c.getString(1));
                v.put("snippet_cs", c.getInt(2));
            }
        } finally {
            c.close();
        }
        db.update("threads", v, "_id = ?", new String[] {t});
    }
}
