package com.jb.mms.transaction;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.jb.google.android.mms.MmsException;
import com.jb.mms.MmsApp;
import com.jb.mms.util.Loger;

/**
 * Queues one text for each recipient in the SMS queued folder and wakes SmsReceiver, whose service
 * sends the queued rows one at a time (SmsSingleRecipientSender).
 */
public class SmsMessageSender {
    /** Value of ui.MainPreference.MMS_REPORTS, the app's only delivery-report setting. */
    static final String DELIVERY_REPORT_KEY = "pref_key_mms_receiving_reports";
    static final String ACTION_SEND_MESSAGE = "com.jb.mms.transaction.SEND_MESSAGE";
    static final Uri QUEUED_URI = Uri.parse("content://sms/queued");

    /** The context; read by SmsSingleRecipientSender. */
    final Context a;
    /** The recipients; null when the subclass sends to its single address. */
    final String[] b;
    /** The message text; read by SmsSingleRecipientSender. */
    final String c;
    /** The service centre; null picks the SIM's default. Read by SmsSingleRecipientSender. */
    final String d;
    /** The thread the queued rows go to. */
    final long e;

    public SmsMessageSender(Context context, String[] dests, String msgText, long threadId) {
        a = context;
        b = dests;
        c = msgText;
        d = null;
        e = threadId;
    }

    /**
     * Writes one queued row per recipient, then broadcasts SEND_MESSAGE to SmsReceiver. The token
     * is not used. Returns false: the message always goes as SMS.
     */
    public boolean sendMessage(long token) throws MmsException {
        if (c == null || c.length() == 0) {
            throw new MmsException("SmsMessageSender.sendMessage: null or empty message body.");
        }
        if (b == null || b.length == 0) {
            throw new MmsException("SmsMessageSender.sendMessage: no recipients.");
        }
        boolean deliveryReport = PreferenceManager.getDefaultSharedPreferences(a)
                .getBoolean(DELIVERY_REPORT_KEY, false);
        MmsApp app = MmsApp.getApplication();
        for (String dest : b) {
            ContentValues values = new ContentValues(7);
            values.put("address", dest);
            values.put("body", c);
            values.put("date", System.currentTimeMillis());
            values.put("read", 1);
            values.put("thread_id", e);
            values.put("type", 6); // queued
            values.put("status", deliveryReport ? 32 : -1); // pending : none
            Uri uri = a.getContentResolver().insert(QUEUED_URI, values);
            if (uri == null) {
                throw new MmsException("SmsMessageSender.sendMessage: could not queue the message to " + dest);
            }
            // SmsSingleRecipientSender takes each address out of this set when it sends to it.
            synchronized (app.mNumbersHaveMsgSent) {
                app.mNumbersHaveMsgSent.add(dest);
            }
            Loger.v("SmsMessageSender", "queued " + uri);
        }
        a.sendBroadcast(new Intent(ACTION_SEND_MESSAGE, null, a, SmsReceiver.class));
        return false;
    }
}
