package com.jb.mms.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.DateUtils;
import android.text.style.URLSpan;

import com.jb.mms.R;
import com.jb.mms.model.SlideshowModel;

import java.util.ArrayList;

/**
 * Helpers of the message screens: error dialogs, dates, message details and opening an MMS.
 */
public class MessageUtils {
    /** Date type 0 of the time format setting: the time for today's messages, else the date. */
    public static final int DATE_TYPE_SHORT = 0;

    private static final int BOX_INBOX = 1;

    private MessageUtils() {
    }

    public static void showErrorDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Opens the MMS at msgUri in the app's MMS reader (an ACTION_VIEW of the message URI,
     * restricted to this app). readType 1 shows the slides, 2 plays their audio and video.
     * slideshow, when already loaded, is not passed on: the reader loads the message itself.
     */
    public static void viewMmsMessageAttachment(Context context, Uri msgUri,
            SlideshowModel slideshow, int readType) {
        Intent intent = new Intent(Intent.ACTION_VIEW, msgUri);
        intent.setPackage(context.getPackageName());
        intent.putExtra("read_type", readType);
        context.startActivity(intent);
    }

    /** The URLs of the spans, in order. */
    public static ArrayList<String> extractUris(URLSpan[] spans) {
        ArrayList<String> uris = new ArrayList<String>(spans.length);
        for (URLSpan span : spans) {
            uris.add(span.getURL());
        }
        return uris;
    }

    /**
     * The details of the message at the cursor's current row (a row of a thread's message list):
     * type, who from or to, the date and, for an MMS, size bytes.
     */
    public static String getMessageDetails(Context context, Cursor cursor, int size) {
        Resources res = context.getResources();
        boolean mms = "mms".equals(cursor.getString(0));
        StringBuilder details = new StringBuilder();
        details.append(res.getString(R.string.details_type));
        details.append(res.getString(mms ? R.string.details_mms : R.string.details_sms));

        int box = mms ? intColumn(cursor, "msg_box") : intColumn(cursor, "type");
        String address = stringColumn(cursor, "address");
        if (address != null) {
            details.append('\n');
            details.append(res.getString(box == BOX_INBOX ? R.string.details_from : R.string.details_to));
            details.append(address);
        }

        long date = longColumn(cursor, "date");
        if (mms) {
            // MMS dates are in seconds.
            date *= 1000;
        }
        details.append('\n');
        details.append(res.getString(box == BOX_INBOX ? R.string.details_received : R.string.details_sent));
        details.append(formatDateTime(context, date, 1));

        if (mms) {
            details.append('\n');
            details.append(res.getString(R.string.details_size));
            details.append(res.getString(R.string.details_size_bytes, size));
        }
        return details.toString();
    }

    /**
     * A message date as the lists show it. Type DATE_TYPE_SHORT gives the time for a date of
     * today and the date otherwise; any other type gives date and time.
     */
    public static String formatDateTime(Context context, long when, int dateType) {
        int flags = DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_NO_NOON_MIDNIGHT;
        if (dateType != DATE_TYPE_SHORT) {
            flags |= DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;
        } else if (DateUtils.isToday(when)) {
            flags |= DateUtils.FORMAT_SHOW_TIME;
        } else {
            flags |= DateUtils.FORMAT_SHOW_DATE;
        }
        return DateUtils.formatDateTime(context, when, flags);
    }

    /**
     * An alias is a name an e-mail gateway maps to an address: 2 to 48 letters, digits, '.', '_'
     * or '-', starting with a letter, e.g. "ann.lee".
     */
    public static boolean isAlias(String string) {
        if (string == null || string.length() < 2 || string.length() > 48) {
            return false;
        }
        if (!Character.isLetter(string.charAt(0))) {
            return false;
        }
        for (int i = 1; i < string.length(); i++) {
            char c = string.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '.' && c != '_' && c != '-') {
                return false;
            }
        }
        return true;
    }

    private static String stringColumn(Cursor cursor, String name) {
        int index = cursor.getColumnIndex(name);
        return index < 0 ? null : cursor.getString(index);
    }

    private static long longColumn(Cursor cursor, String name) {
        int index = cursor.getColumnIndex(name);
        return index < 0 ? 0 : cursor.getLong(index);
    }

    private static int intColumn(Cursor cursor, String name) {
        return (int) longColumn(cursor, name);
    }
}
