/*
 * Reads and writes two values kept in the default preferences: a per-thread message limit, which
 * the conversations provider is asked to compare against each thread's message count, and a
 * sent-SMS counter.
 */
package com.jb.mms.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

/**
 * The per-thread message limit check and the counter of sent SMS, both kept in the default
 * preferences.
 */
public class Recycler {
    private static final String TAG = "Recycler";
    /** Most messages a thread should hold. */
    static final String SMS_DELETE_LIMIT = "pref_key_sms_delete_limit";
    static final int SMS_DELETE_LIMIT_DEFAULT = 200;
    static final String SMS_SEND_COUNT = "pref_key_sms_send_count";
    private static final Uri THREADS_URI = Uri.parse("content://mms-sms/conversations?simple=true");
    private static final String[] THREADS_PROJECTION = { "_id", "message_count" };

    /** Whether any thread holds more messages than the limit. */
    public static boolean checkForThreadsOverLimit(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int limit = prefs.getInt(SMS_DELETE_LIMIT, SMS_DELETE_LIMIT_DEFAULT);
        // The provider does the comparison: with the default 200, a thread of 201 messages counts
        // and one of exactly 200 does not.
        Cursor c = context.getContentResolver().query(THREADS_URI, THREADS_PROJECTION, "message_count > ?",
                new String[] { String.valueOf(limit) }, null);
        if (c == null) {
            Loger.w(TAG, "checkForThreadsOverLimit: no threads cursor");
            return false;
        }
        try {
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }

    public static int getSmsSendCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(SMS_SEND_COUNT, 0);
    }

    public static void setSmsSendCount(Context context, int count) {
        // commit writes before returning; the value is stored as given, so any counting is left to
        // the caller.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(SMS_SEND_COUNT, count).commit();
    }
}
