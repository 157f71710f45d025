// Stand-in for the platform's Telephony provider contract, which the app copied into its own package; holds only what the app calls.
package com.jb.android.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Patterns;

import com.jb.android.database.sqlite.SqliteWrapper;

public final class Telephony {

    private Telephony() {
    }

    public static final class Sms {
        public static final Uri CONTENT_URI = android.provider.Telephony.Sms.CONTENT_URI;

        private Sms() {
        }

        /**
         * Sets the type column of the message at uri to folder and its error_code to error.
         * Messages moved out of the inbox are marked read. Returns true when one row changed.
         */
        public static boolean moveMessageToFolder(Context context, Uri uri, int folder, int error) {
            if (uri == null) {
                return false;
            }
            ContentValues values = new ContentValues(3);
            values.put(android.provider.Telephony.Sms.TYPE, folder);
            values.put(android.provider.Telephony.Sms.ERROR_CODE, error);
            if (folder != android.provider.Telephony.Sms.MESSAGE_TYPE_INBOX) {
                values.put(android.provider.Telephony.Sms.READ, 1);
            }
            return SqliteWrapper.update(context, context.getContentResolver(), uri, values,
                    null, null) == 1;
        }
    }

    public static final class Mms {
        public static final Uri CONTENT_URI = android.provider.Telephony.Mms.CONTENT_URI;

        private Mms() {
        }

        public static boolean isEmailAddress(String address) {
            return address != null && Patterns.EMAIL_ADDRESS.matcher(address).matches();
        }

        public static boolean isPhoneNumber(String number) {
            return number != null && Patterns.PHONE.matcher(number).matches();
        }
    }

    public static final class MmsSms {
        public static final Uri SEARCH_URI = android.provider.Telephony.MmsSms.SEARCH_URI;

        private MmsSms() {
        }
    }
}
