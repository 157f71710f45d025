// Stand-in installer: registers the host-store stand-ins (SMS/MMS, contacts, call log) in a Robolectric test.
package com.jb.stubs;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Call {@link #install()} at the start of each Robolectric test (e.g. in an @Before method); it
 * registers fresh, empty providers for sms, mms, mms-sms, com.android.contacts and call_log.
 */
public final class HostStubs {
    /** The providers of the last install, closed by the next one (statics outlive a Robolectric test). */
    private static final List<ContentProvider> installed = new ArrayList<ContentProvider>();

    private HostStubs() {
    }

    public static void install() {
        for (ContentProvider old : installed) {
            old.shutdown();
        }
        installed.clear();
        setup(MessageStoreProvider.class, "sms;mms;mms-sms");
        setup(ContactsStoreProvider.class, ContactsStoreProvider.AUTHORITY);
        setup(CallLogStoreProvider.class, "call_log");
    }

    /** Robolectric.setupContentProvider(cls, authority), by reflection: Robolectric is not on the main class path. */
    private static void setup(Class<?> provider, String authorities) {
        try {
            installed.add((ContentProvider) Class.forName("org.robolectric.Robolectric")
                    .getMethod("setupContentProvider", Class.class, String.class).invoke(null, provider, authorities));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Robolectric is needed to install " + provider.getName(), e);
        }
    }

    /** Inserts an SMS through the store: received (inbox, unread) or sent (sent, read). */
    public static Uri addSms(Context context, String number, boolean incoming, long date, String text) {
        ContentValues v = new ContentValues();
        v.put("address", number);
        v.put("date", date);
        v.put("body", text);
        v.put("read", incoming ? 0 : 1);
        v.put("seen", incoming ? 0 : 1);
        return context.getContentResolver().insert(
                Uri.parse(incoming ? "content://sms/inbox" : "content://sms/sent"), v);
    }

    /** Inserts a contact (raw contact, name row, mobile number row) and returns its contact id. */
    public static long addContact(Context context, String name, String number) {
        ContentResolver resolver = context.getContentResolver();
        Uri raw = resolver.insert(Uri.parse("content://com.android.contacts/raw_contacts"), new ContentValues());
        long rawId = ContentUris.parseId(raw);
        Uri data = Uri.parse("content://com.android.contacts/data");
        ContentValues v = new ContentValues();
        v.put("raw_contact_id", rawId);
        v.put("mimetype", ContactsStoreProvider.NAME);
        v.put("data1", name);
        resolver.insert(data, v);
        v = new ContentValues();
        v.put("raw_contact_id", rawId);
        v.put("mimetype", ContactsStoreProvider.PHONE);
        v.put("data1", number);
        v.put("data2", 2);
        resolver.insert(data, v);
        Cursor c = resolver.query(raw, new String[] {"contact_id"}, null, null, null);
        try {
            return c != null && c.moveToFirst() ? c.getLong(0) : -1;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
