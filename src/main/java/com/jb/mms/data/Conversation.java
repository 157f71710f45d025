package com.jb.mms.data;

import android.content.AsyncQueryHandler;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.jb.android.provider.Telephony.Mms;
import com.jb.android.provider.Telephony.Sms;
import com.jb.mms.transaction.MessagingNotification;
import com.jb.mms.ui.MainPreference;
import com.jb.mms.util.DraftCache;
import com.jb.mms.util.Loger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * A message thread: its recipients and the summary the threads list shows. Conversations are
 * cached per thread id; init() and from() keep them in step with content://mms-sms/conversations.
 */
public class Conversation {
    private static final String TAG = "Conversation";
    private static final Uri CONVERSATIONS_URI = Uri.parse("content://mms-sms/conversations");
    private static final Uri ALL_THREADS_URI = CONVERSATIONS_URI.buildUpon()
            .appendQueryParameter("simple", "true").build();
    private static final Uri OBSOLETE_THREADS_URI = Uri.withAppendedPath(CONVERSATIONS_URI, "obsolete");
    private static final Uri LOCKED_URI = Uri.parse("content://mms-sms/locked");
    private static final Uri THREAD_ID_URI = Uri.parse("content://mms-sms/threadID");

    /** Column 0 must stay _id: ConversationListAdapter reads the thread id there. */
    static final String[] ALL_THREADS_PROJECTION = { "_id", "date", "message_count", "recipient_ids",
            "snippet", "read", "error", "has_attachment" };
    private static final int ID = 0;
    private static final int DATE = 1;
    private static final int MESSAGE_COUNT = 2;
    private static final int RECIPIENT_IDS = 3;
    private static final int SNIPPET = 4;
    private static final int READ = 5;
    private static final int ERROR = 6;
    private static final int HAS_ATTACHMENT = 7;

    private static final String[] LOCKED_PROJECTION = { "_id", "thread_id" };
    private static final String UNREAD_SELECTION = "(read=0 OR seen=0)";

    private static final HashMap<Long, Conversation> cache = new HashMap<Long, Conversation>();

    /** Date format type from the time format preference, read by getCurDateType. */
    public static int mCurDateType;

    private final Context context;
    private long threadId;
    private ContactList recipients = new ContactList();
    private String recipientIds;
    private long date;
    private int messageCount;
    private String snippet = "";
    private boolean hasUnreadMessages;
    private boolean hasError;
    private boolean hasAttachment;
    private boolean markAsReadBlocked;
    private boolean markAsReadWaiting;

    private Conversation(Context context, long threadId) {
        this.context = context.getApplicationContext();
        this.threadId = threadId;
    }

    /** A conversation with no thread and no recipients yet. */
    public static Conversation createNew(Context context) {
        return new Conversation(context, 0);
    }

    /** Reloads the thread cache from the store; threads no longer there are dropped. */
    public static void init(Context context) {
        RecipientIdCache.init(context);
        Cursor c = context.getContentResolver().query(ALL_THREADS_URI, ALL_THREADS_PROJECTION, null, null, null);
        if (c == null) {
            Loger.w(TAG, "init: no threads cursor");
            return;
        }
        HashSet<Long> found = new HashSet<Long>();
        try {
            while (c.moveToNext()) {
                found.add(from(context, c).getThreadId());
            }
        } finally {
            c.close();
        }
        synchronized (cache) {
            Iterator<Long> it = cache.keySet().iterator();
            while (it.hasNext()) {
                if (!found.contains(it.next())) {
                    it.remove();
                }
            }
        }
    }

    /** The cached conversation of the cursor's current row (a threads query row), refreshed from it. */
    public static Conversation from(Context context, Cursor cursor) {
        long id = cursor.getLong(ID);
        Conversation conv;
        synchronized (cache) {
            conv = cache.get(id);
            if (conv == null) {
                conv = new Conversation(context, id);
                cache.put(id, conv);
            }
        }
        conv.fill(cursor);
        return conv;
    }

    /**
     * The conversation of a thread: the cached one, else (when allowQuery) read from the store.
     * Null when it is neither cached nor found.
     */
    public static Conversation get(Context context, long threadId, boolean allowQuery) {
        synchronized (cache) {
            Conversation conv = cache.get(threadId);
            if (conv != null || !allowQuery) {
                return conv;
            }
        }
        Cursor c = context.getContentResolver().query(ALL_THREADS_URI, ALL_THREADS_PROJECTION, "_id=?",
                new String[] { String.valueOf(threadId) }, null);
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? from(context, c) : null;
        } finally {
            c.close();
        }
    }

    /** Reads the date format type from the time format preference into mCurDateType. */
    public static int getCurDateType(Context context) {
        String type = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(MainPreference.TIME_FORMAT, "0");
        mCurDateType = Integer.parseInt(type);
        return mCurDateType;
    }

    public static void markAllConversationsAsRead(Context context) {
        ContentValues values = new ContentValues(2);
        values.put("read", 1);
        values.put("seen", 1);
        context.getContentResolver().update(Sms.CONTENT_URI, values, UNREAD_SELECTION, null);
        context.getContentResolver().update(Mms.CONTENT_URI, values, UNREAD_SELECTION, null);
        ArrayList<Conversation> cached;
        synchronized (cache) {
            cached = new ArrayList<Conversation>(cache.values());
        }
        for (Conversation conv : cached) {
            synchronized (conv) {
                conv.hasUnreadMessages = false;
            }
        }
        MessagingNotification.nonBlockingUpdateNewMessageIndicator(context, false, false);
    }

    /** The cached conversations look their recipients' contacts up again at their next fill. */
    public static void reloadRecipients() {
        ArrayList<Conversation> cached;
        synchronized (cache) {
            cached = new ArrayList<Conversation>(cache.values());
        }
        for (Conversation conv : cached) {
            synchronized (conv) {
                conv.recipientIds = null;
            }
        }
    }

    public static void markAllConversationsAsSeen(Context context) {
        ContentValues values = new ContentValues(1);
        values.put("seen", 1);
        context.getContentResolver().update(Sms.CONTENT_URI, values, "seen=0", null);
        context.getContentResolver().update(Mms.CONTENT_URI, values, "seen=0", null);
    }

    /** Deletes the threads that hold no message. */
    public static void asyncDeleteObsoleteThreads(AsyncQueryHandler handler, int token) {
        handler.startDelete(token, null, OBSOLETE_THREADS_URI, null, null);
    }

    /** All threads, newest first; column 0 is the thread id. */
    public static void startQueryForAll(AsyncQueryHandler handler, int token) {
        handler.cancelOperation(token);
        handler.startQuery(token, null, ALL_THREADS_URI, ALL_THREADS_PROJECTION, null, null, "date DESC");
    }

    /**
     * Asks whether the threads (null = all threads) hold a locked message; the result has a row
     * if they do. The cookie is threadIds.
     */
    public static void startQueryHaveLockedMessages(AsyncQueryHandler handler, ArrayList<Long> threadIds,
            int token) {
        if (threadIds == null) {
            handler.startQuery(token, null, LOCKED_URI, LOCKED_PROJECTION, null, null, null);
        } else {
            handler.startQuery(token, threadIds, LOCKED_URI, LOCKED_PROJECTION,
                    "thread_id IN (" + marks(threadIds.size()) + ")", strings(threadIds), null);
        }
    }

    /** Deletes one thread; locked messages only when deleteAll. */
    public static void startDelete(AsyncQueryHandler handler, int token, boolean deleteAll, long threadId) {
        handler.startDelete(token, null, ContentUris.withAppendedId(CONVERSATIONS_URI, threadId),
                deleteAll ? null : "locked=0", null);
    }

    /** Deletes every thread; locked messages only when deleteLocked. */
    public static void startDeleteAll(AsyncQueryHandler handler, int token, boolean deleteLocked) {
        handler.startDelete(token, null, CONVERSATIONS_URI, deleteLocked ? null : "locked=0", null);
    }

    /** Deletes the threads in one operation; locked messages only when deleteLocked. */
    public static void startDeleteByThreadIds(AsyncQueryHandler handler, int token, boolean deleteLocked,
            ArrayList<Long> threadIds) {
        String selection = "thread_id IN (" + marks(threadIds.size()) + ")";
        if (!deleteLocked) {
            selection += " AND locked=0";
        }
        handler.startDelete(token, null, CONVERSATIONS_URI, selection, strings(threadIds));
    }

    /**
     * Deletes the messages of the thread whose _id is in msgIds (Long message ids, SMS and MMS rows
     * alike) in one operation, so the result is the total deleted; locked ones only when deleteLocked.
     */
    public static void startDeleteByMsgIds(AsyncQueryHandler handler, int token, boolean deleteLocked,
            ArrayList msgIds, long threadId) {
        String selection = "_id IN (" + marks(msgIds.size()) + ")";
        if (!deleteLocked) {
            selection += " AND locked=0";
        }
        handler.startDelete(token, null, ContentUris.withAppendedId(CONVERSATIONS_URI, threadId), selection,
                strings(msgIds));
    }

    private static String marks(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }

    private static String[] strings(List<?> values) {
        String[] out = new String[values.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = String.valueOf(values.get(i));
        }
        return out;
    }

    private synchronized void fill(Cursor c) {
        date = c.getLong(DATE);
        messageCount = c.getInt(MESSAGE_COUNT);
        snippet = c.getString(SNIPPET) == null ? "" : c.getString(SNIPPET);
        hasUnreadMessages = c.getInt(READ) == 0;
        hasError = c.getInt(ERROR) != 0;
        hasAttachment = c.getInt(HAS_ATTACHMENT) != 0;
        String ids = c.getString(RECIPIENT_IDS);
        if (ids == null ? recipientIds != null : !ids.equals(recipientIds)) {
            recipientIds = ids;
            recipients = ContactList.getByIds(ids, true);
        }
    }

    public synchronized long getThreadId() {
        return threadId;
    }

    /** The thread id, finding or creating the thread of the recipients first if there is none. */
    public synchronized long ensureThreadId() {
        if (threadId <= 0) {
            Uri.Builder uri = THREAD_ID_URI.buildUpon();
            for (String number : recipients.getNumbers()) {
                uri.appendQueryParameter("recipient", number);
            }
            Cursor c = context.getContentResolver().query(uri.build(), new String[] { "_id" }, null, null, null);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        threadId = c.getLong(0);
                    }
                } finally {
                    c.close();
                }
            }
            if (threadId > 0) {
                synchronized (cache) {
                    cache.put(threadId, this);
                }
            } else {
                Loger.e(TAG, "ensureThreadId: no thread for " + recipients.formatNames(","));
            }
        }
        return threadId;
    }

    public synchronized ContactList getRecipients() {
        return recipients;
    }

    /** New recipients mean another thread, found again by ensureThreadId. */
    public synchronized void setRecipients(ContactList list) {
        recipients = list;
        recipientIds = null;
        threadId = 0;
    }

    /**
     * Marks the thread's messages read and seen, then updates the new-message notification. While
     * blocked (blockMarkAsRead) this waits until unblocked.
     */
    public void markAsRead() {
        long id;
        synchronized (this) {
            if (markAsReadBlocked) {
                markAsReadWaiting = true;
                return;
            }
            id = threadId;
            hasUnreadMessages = false;
        }
        if (id <= 0) {
            return;
        }
        ContentValues values = new ContentValues(2);
        values.put("read", 1);
        values.put("seen", 1);
        String selection = "thread_id=? AND " + UNREAD_SELECTION;
        String[] args = { String.valueOf(id) };
        context.getContentResolver().update(Sms.CONTENT_URI, values, selection, args);
        context.getContentResolver().update(Mms.CONTENT_URI, values, selection, args);
        MessagingNotification.nonBlockingUpdateNewMessageIndicator(context, false, false);
    }

    /** While blocked, markAsRead only remembers the request; unblocking carries it out. */
    public void blockMarkAsRead(boolean block) {
        boolean waiting;
        synchronized (this) {
            markAsReadBlocked = block;
            waiting = !block && markAsReadWaiting;
            if (waiting) {
                markAsReadWaiting = false;
            }
        }
        if (waiting) {
            markAsRead();
        }
    }

    public void setDraftState(boolean hasDraft) {
        long id = getThreadId();
        if (id > 0) {
            DraftCache.getInstance().setDraftState(id, hasDraft);
        }
    }

    public boolean hasDraft() {
        long id = getThreadId();
        return id > 0 && DraftCache.getInstance().hasDraft(id);
    }

    public synchronized String getSnippet() {
        return snippet;
    }

    /** Date of the newest message, in milliseconds. */
    public synchronized long getDate() {
        return date;
    }

    public synchronized int getMessageCount() {
        return messageCount;
    }

    public synchronized boolean hasUnreadMessages() {
        return hasUnreadMessages;
    }

    public synchronized boolean hasError() {
        return hasError;
    }

    public synchronized boolean hasAttachment() {
        return hasAttachment;
    }
}
