package com.jb.mms.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.jb.mms.util.Loger;

import java.util.HashMap;

/**
 * Canonical address id (the ids in a thread's recipient_ids) to address. fill() loads every
 * canonical address; an id that is not cached yet is read on its own.
 */
class RecipientIdCache {
    private static final String TAG = "RecipientIdCache";
    private static final Uri ALL_ADDRESSES_URI = Uri.parse("content://mms-sms/canonical-addresses");
    private static final Uri SINGLE_ADDRESS_URI = Uri.parse("content://mms-sms/canonical-address");
    private static final String[] PROJECTION = { "_id", "address" };

    private static Context context;
    private static HashMap<Long, String> addresses = new HashMap<Long, String>();

    /** Forgets the cached ids and reloads them all on a separate thread. */
    static void init(Context ctx) {
        synchronized (RecipientIdCache.class) {
            context = ctx.getApplicationContext();
            addresses = new HashMap<Long, String>();
        }
        new Thread(new RecipientIdFillRunnable()).start();
    }

    static void fill() {
        Context ctx;
        synchronized (RecipientIdCache.class) {
            ctx = context;
        }
        Cursor c = ctx.getContentResolver().query(ALL_ADDRESSES_URI, PROJECTION, null, null, null);
        if (c == null) {
            Loger.w(TAG, "fill: no canonical addresses");
            return;
        }
        HashMap<Long, String> filled = new HashMap<Long, String>();
        try {
            while (c.moveToNext()) {
                filled.put(c.getLong(0), c.getString(1));
            }
        } finally {
            c.close();
        }
        synchronized (RecipientIdCache.class) {
            filled.putAll(addresses);
            addresses = filled;
        }
    }

    /** The address of a canonical address id, or null when there is none. */
    static String getAddress(long id) {
        Context ctx;
        synchronized (RecipientIdCache.class) {
            String cached = addresses.get(id);
            if (cached != null) {
                return cached;
            }
            ctx = context;
        }
        String address = null;
        Cursor c = ctx.getContentResolver().query(Uri.withAppendedPath(SINGLE_ADDRESS_URI, String.valueOf(id)),
                PROJECTION, null, null, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    address = c.getString(1);
                }
            } finally {
                c.close();
            }
        }
        if (address == null) {
            Loger.w(TAG, "no address for recipient id " + id);
            return null;
        }
        synchronized (RecipientIdCache.class) {
            addresses.put(id, address);
        }
        return address;
    }
}
