package com.jb.mms.transaction;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jb.android.database.sqlite.SqliteWrapper;
import com.jb.google.android.mms.MmsException;
import com.jb.mms.util.Loger;
import com.jb.mms.util.RateController;

/**
 * Sends a stored MMS: once the rate limit lets it (RateController), the message moves to the
 * outbox, the phone's MMS connection is asked for (NetworkStarter) and TransactionService takes
 * the message to the MMS centre.
 */
public class MmsMessageSender {
    private static final String TAG = "MmsMessageSender";
    /** pdu.msg_box of the outbox. */
    private static final int BOX_OUTBOX = 4;

    final Context context;
    private final Uri messageUri;
    private final long messageSize;

    public MmsMessageSender(Context context, Uri location, long messageSize) {
        this.context = context;
        messageUri = location;
        this.messageSize = messageSize;
    }

    /**
     * Sends the message; token is its thread. False when the user would not send more past the
     * rate limit: the message is then left where it was.
     */
    public boolean sendMessage(long token) throws MmsException {
        RateController rateController = RateController.getInstance(context);
        if (rateController.isLimitSurpassed() && !rateController.isAllowedByUser()) {
            Loger.e(TAG, "Sending rate limit surpassed.");
            return false;
        }
        ContentValues values = new ContentValues(2);
        values.put("msg_box", BOX_OUTBOX);
        values.put("date", System.currentTimeMillis() / 1000);
        if (SqliteWrapper.update(context, context.getContentResolver(), messageUri, values, null,
                null) != 1) {
            throw new MmsException("Failed to move the message to the outbox: " + messageUri);
        }
        if (Loger.isD()) {
            Loger.v(TAG, "sending " + messageUri + " (" + messageSize + " bytes) of thread " + token);
        }
        new Thread(new NetworkStarter(this)).start();
        Intent intent = new Intent(context, TransactionService.class);
        intent.putExtra("uri", messageUri.toString());
        intent.putExtra("type", TransactionService.TYPE_SEND);
        context.startService(intent);
        return true;
    }
}
