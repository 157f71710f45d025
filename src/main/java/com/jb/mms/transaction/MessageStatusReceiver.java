package com.jb.mms.transaction;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsMessage;

import com.jb.mms.util.Loger;

/**
 * Receives the delivery report of a sent message (data = the message's Uri, extra "pdu") and
 * records it in the message's status column: 0 complete, 32 pending, 64 failed.
 */
public class MessageStatusReceiver extends BroadcastReceiver {
    static final String ACTION_MESSAGE_STATUS_RECEIVED =
            "com.jb.mms.transaction.MessageStatusReceiver.MESSAGE_STATUS_RECEIVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_MESSAGE_STATUS_RECEIVED.equals(intent.getAction())) {
            return;
        }
        Uri uri = intent.getData();
        byte[] pdu = intent.getByteArrayExtra("pdu");
        String format = intent.getStringExtra("format");
        SmsMessage report = SmsMessage.createFromPdu(pdu, format == null ? "3gpp" : format);
        if (uri == null || report == null) {
            return;
        }
        // TP-Status of a status report: below 0x20 done, below 0x40 still trying, else failed.
        int status = report.getStatus();
        int value = status < 32 ? 0 : status < 64 ? 32 : 64;
        ContentValues values = new ContentValues(1);
        values.put("status", value);
        context.getContentResolver().update(uri, values, null, null);
        Loger.v("MessageStatusReceiver", uri + " status " + status + " -> " + value);
    }
}
