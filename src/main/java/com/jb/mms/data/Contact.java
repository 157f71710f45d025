package com.jb.mms.data;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.jb.mms.util.Loger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A message address and what the contacts store knows about it. Contacts are cached per number;
 * get() looks a new or invalidated one up, at once or on a separate thread.
 */
public class Contact {
    private static final String TAG = "Contact";
    private static final Uri PHONE_LOOKUP_URI = Uri.parse("content://com.android.contacts/phone_lookup");
    private static final String[] PHONE_LOOKUP_PROJECTION = { "_id", "display_name", "photo_id" };
    private static final String[] PHOTO_PROJECTION = { "data15" };

    /** Told when a looked-up contact's name, id or photo changed. */
    public interface UpdateListener {
        void onUpdate(Contact updated);
    }

    /** Told when the contacts store changed, so cached contacts may be out of date. */
    public interface OnContactChangerObserver {
        void onContactChanged();
    }

    /** The contacts by number, and the context their look-ups use. */
    static class ContactsCache {
        final Context context;
        final HashMap<String, Contact> contacts = new HashMap<String, Contact>();

        ContactsCache(Context context) {
            this.context = context;
        }

        /** Reads the contact's name, id and photo id, and tells the listeners when they changed. */
        static void updateCachedContact(ContactsCache cache, Contact contact) {
            String name = contact.number;
            long id = 0;
            long photo = 0;
            if (!TextUtils.isEmpty(contact.number)) {
                Cursor c = cache.context.getContentResolver().query(
                        Uri.withAppendedPath(PHONE_LOOKUP_URI, Uri.encode(contact.number)),
                        PHONE_LOOKUP_PROJECTION, null, null, null);
                if (c != null) {
                    try {
                        if (c.moveToFirst()) {
                            id = c.getLong(0);
                            if (!TextUtils.isEmpty(c.getString(1))) {
                                name = c.getString(1);
                            }
                            photo = c.getLong(2);
                        }
                    } finally {
                        c.close();
                    }
                }
            }
            boolean changed;
            synchronized (contact) {
                changed = !name.equals(contact.name) || id != contact.contactId || photo != contact.photoId;
                contact.name = name;
                contact.contactId = id;
                contact.photoId = photo;
                if (changed) {
                    contact.avatar = null;
                }
            }
            if (changed) {
                log("updated " + contact.number + ": id " + id);
                ArrayList<UpdateListener> copy;
                synchronized (listeners) {
                    copy = new ArrayList<UpdateListener>(listeners);
                }
                for (UpdateListener l : copy) {
                    l.onUpdate(contact);
                }
            }
        }
    }

    private static ContactsCache cache;
    private static final ArrayList<UpdateListener> listeners = new ArrayList<UpdateListener>();
    private static final ArrayList<OnContactChangerObserver> changeObservers =
            new ArrayList<OnContactChangerObserver>();

    private final String number;
    private String name;
    private long contactId;
    private long photoId;
    private BitmapDrawable avatar;
    /** True until looked up, and again after notifyContactChangerObserver. */
    private boolean stale = true;

    private Contact(String number) {
        this.number = number;
        this.name = number;
    }

    /** Sets up the cache and watches the contacts store (presence and contact changes). */
    public static void init(Context context) {
        cache = new ContactsCache(context.getApplicationContext());
        PresenceObserver observer = new PresenceObserver(new Handler(Looper.getMainLooper()));
        context.getContentResolver().registerContentObserver(ContactsContract.StatusUpdates.CONTENT_URI, true,
                observer);
        context.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true,
                observer);
    }

    /**
     * The cached contact for the number. A new or invalidated one is looked up now when canBlock,
     * otherwise on a separate thread (its name is the number until then).
     */
    public static Contact get(String number, boolean canBlock) {
        Contact contact;
        boolean lookUp;
        synchronized (cache.contacts) {
            contact = cache.contacts.get(number);
            if (contact == null) {
                contact = new Contact(number);
                cache.contacts.put(number, contact);
            }
            lookUp = contact.stale;
            contact.stale = false;
        }
        if (lookUp) {
            if (canBlock) {
                ContactsCache.updateCachedContact(cache, contact);
            } else {
                new Thread(new ContactUpdateRunnable(cache, contact)).start();
            }
        }
        return contact;
    }

    public static void addListener(UpdateListener l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }

    public static void removeListener(UpdateListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    public static void addContactChangerObserver(OnContactChangerObserver o) {
        synchronized (changeObservers) {
            changeObservers.add(o);
        }
    }

    public static void removeContactChangerObserver(OnContactChangerObserver o) {
        synchronized (changeObservers) {
            changeObservers.remove(o);
        }
    }

    /** Marks every cached contact for a new look-up and tells the change observers. */
    public static void notifyContactChangerObserver() {
        synchronized (cache.contacts) {
            for (Contact c : cache.contacts.values()) {
                c.stale = true;
            }
        }
        ArrayList<OnContactChangerObserver> copy;
        synchronized (changeObservers) {
            copy = new ArrayList<OnContactChangerObserver>(changeObservers);
        }
        for (OnContactChangerObserver o : copy) {
            o.onContactChanged();
        }
    }

    public static void log(String msg) {
        Loger.d(TAG, msg);
    }

    public String getNumber() {
        return number;
    }

    /** The contact's display name, or the number when the contacts store has none. */
    public synchronized String getName() {
        return name;
    }

    public synchronized boolean existsInDatabase() {
        return contactId > 0;
    }

    /** content://com.android.contacts/contacts/<id>, or null when not in the contacts store. */
    public synchronized Uri getUri() {
        return contactId > 0 ? ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId) : null;
    }

    /** The contact's photo, or defaultValue when it has none. */
    public Drawable getAvatar(Context context, Drawable defaultValue) {
        Uri contactUri;
        synchronized (this) {
            if (avatar != null) {
                return avatar;
            }
            if (photoId <= 0) {
                return defaultValue;
            }
            contactUri = getUri();
        }
        byte[] data = null;
        Cursor c = context.getContentResolver().query(
                Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY),
                PHOTO_PROJECTION, null, null, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    data = c.getBlob(0);
                }
            } finally {
                c.close();
            }
        }
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return defaultValue;
        }
        BitmapDrawable photo = new BitmapDrawable(context.getResources(), bitmap);
        synchronized (this) {
            avatar = photo;
        }
        return photo;
    }
}
