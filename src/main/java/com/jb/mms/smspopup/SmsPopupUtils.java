package com.jb.mms.smspopup;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.List;

/**
 * Message store helpers of the pop-up and the widget: recent messages, read and delete by id,
 * and whether the user is looking at this app.
 */
public class SmsPopupUtils {
    private static final Uri SMS_URI = Uri.parse("content://sms");
    private static final Uri MMS_URI = Uri.parse("content://mms");
    private static final Uri SMS_INBOX_URI = Uri.parse("content://sms/inbox");
    private static final Uri MMS_INBOX_URI = Uri.parse("content://mms/inbox");
    /** Columns of getRecentMessages: "sms"/"mms", id, thread id, address, body or subject, date (ms), read. */
    private static final String[] RECENT_COLUMNS = {"type", "_id", "thread_id", "address", "body", "date", "read"};
    /** addr type of an MMS sender (PduHeaders.FROM). */
    private static final int MMS_ADDRESS_FROM = 137;

    /** True when this app's activity, other than the pop-up, is in front. */
    public static boolean inMessagingApp(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        return top != null && context.getPackageName().equals(top.getPackageName())
                && !SmsPopupActivity.class.getName().equals(top.getClassName());
    }

    /** Marks one message read; messageType 1 is an MMS, else an SMS. */
    public static void setMessageRead(Context context, long messageId, int messageType) {
        ContentValues values = new ContentValues(2);
        values.put("read", 1);
        values.put("seen", 1);
        context.getContentResolver().update(messageUri(messageId, messageType), values, null, null);
    }

    /** Deletes one message of the thread; messageType 1 is an MMS, else an SMS. */
    public static void deleteMessage(Context context, long messageId, long threadId, int messageType) {
        context.getContentResolver().delete(messageUri(messageId, messageType), "thread_id = ?",
                new String[] {String.valueOf(threadId)});
    }

    /** The newest max received messages that are unread, newest first. */
    public static Cursor getRecentUnreadMessages(Context context, int max) {
        return recent(context, "read = ?", new String[] {"0"}, max);
    }

    /** The newest max received messages, newest first. */
    public static Cursor getRecentMessages(Context context, int max) {
        return recent(context, null, null, max);
    }

    /** The sender of a received MMS, or null. */
    static String getMmsAddress(Context context, long messageId) {
        Cursor c = context.getContentResolver().query(
                Uri.withAppendedPath(ContentUris.withAppendedId(MMS_URI, messageId), "addr"),
                new String[] {"address"}, "type = ?", new String[] {String.valueOf(MMS_ADDRESS_FROM)},
                null);
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    private static Uri messageUri(long messageId, int messageType) {
        return ContentUris.withAppendedId(messageType == SmsMmsMessage.MESSAGE_TYPE_MMS ? MMS_URI : SMS_URI,
                messageId);
    }

    /** Inbox SMS and MMS matching selection, merged newest first and cut to max rows. */
    private static Cursor recent(Context context, String selection, String[] args, int max) {
        Cursor sms = context.getContentResolver().query(SMS_INBOX_URI,
                new String[] {"_id", "thread_id", "address", "body", "date", "read"}, selection, args,
                "date DESC");
        Cursor mms = context.getContentResolver().query(MMS_INBOX_URI,
                new String[] {"_id", "thread_id", "sub", "date", "read"}, selection, args, "date DESC");
        MatrixCursor result = new MatrixCursor(RECENT_COLUMNS);
        try {
            boolean moreSms = sms != null && sms.moveToFirst();
            boolean moreMms = mms != null && mms.moveToFirst();
            while ((moreSms || moreMms) && result.getCount() < max) {
                // MMS dates are in seconds.
                if (moreSms && (!moreMms || sms.getLong(4) >= mms.getLong(3) * 1000)) {
                    result.addRow(new Object[] {"sms", sms.getLong(0), sms.getLong(1), sms.getString(2),
                        sms.getString(3), sms.getLong(4), sms.getInt(5)});
                    moreSms = sms.moveToNext();
                } else {
                    result.addRow(new Object[] {"mms", mms.getLong(0), mms.getLong(1),
                        getMmsAddress(context, mms.getLong(0)), mms.getString(2), mms.getLong(3) * 1000,
                        mms.getInt(4)});
                    moreMms = mms.moveToNext();
                }
            }
        } finally {
            if (sms != null) {
                sms.close();
            }
            if (mms != null) {
                mms.close();
            }
        }
        return result;
    }
}
