/*
 * Keeps in memory the set of thread ids that hold a draft, read from the combined draft provider
 * by init and refresh and changed one thread at a time by setDraftState. The set is guarded by the
 * cache's own monitor, while the listener list has a separate one. Listeners are called after the
 * monitor on the set is released, on whichever thread made the change: the caller's for init and
 * setDraftState, and a new thread for refresh. getInstance gives null until init has run.
 */
package com.jb.mms.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The ids of the threads that hold a draft (SMS or MMS), with listeners told of every change.
 */
public class DraftCache {
    private static final String TAG = "DraftCache";
    private static final Uri DRAFT_URI = Uri.parse("content://mms-sms/draft");
    private static final String[] DRAFT_PROJECTION = { "thread_id" };

    /** Told when a thread gains or loses its draft. */
    public interface OnDraftChangedListener {
        void onDraftChanged(long threadId, boolean hasDraft);
    }

    private static DraftCache instance;

    private final Context context;
    /**
     * Not final because flush swaps in a whole new set instead of editing this one, so hasDraft
     * sees either the old set or the new one.
     */
    private HashSet<Long> draftThreads = new HashSet<Long>();
    private final ArrayList<OnDraftChangedListener> listeners = new ArrayList<OnDraftChangedListener>();

    private DraftCache(Context context) {
        this.context = context;
    }

    /** Creates the cache and reads the threads with drafts. */
    public static void init(Context context) {
        // Each call replaces any earlier instance and reads the drafts on the caller's thread
        // before returning.
        instance = new DraftCache(context.getApplicationContext());
        flush(instance);
    }

    public static DraftCache getInstance() {
        return instance;
    }

    /** Re-reads the threads with drafts on a separate thread. */
    public void refresh() {
        new Thread(new DraftCacheFlushTask(this)).start();
    }

    /** Replaces the cached thread ids with those in the store and tells listeners what changed. */
    static void flush(DraftCache cache) {
        HashSet<Long> found = new HashSet<Long>();
        Cursor c = cache.context.getContentResolver().query(DRAFT_URI, DRAFT_PROJECTION, null, null, null);
        // A null cursor leaves found empty, so every cached thread is then reported as having lost
        // its draft.
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    found.add(c.getLong(0));
                }
            } finally {
                c.close();
            }
        }
        // Example: cached {1, 2}, store {2, 3} gives gained {3} and lost {1}; thread 2 is not
        // reported.
        HashSet<Long> gained = new HashSet<Long>(found);
        HashSet<Long> lost;
        synchronized (cache) {
            gained.removeAll(cache.draftThreads);
            lost = new HashSet<Long>(cache.draftThreads);
            lost.removeAll(found);
            cache.draftThreads = found;
        }
        // The listeners below run outside the cache's monitor, so a slow listener does not hold up
        // hasDraft on other threads.
        if (Loger.isD()) {
            Loger.d(TAG, "flush: " + found.size() + " threads with drafts");
        }
        for (Long threadId : gained) {
            cache.notifyDraftChanged(threadId, true);
        }
        for (Long threadId : lost) {
            cache.notifyDraftChanged(threadId, false);
        }
    }

    public synchronized boolean hasDraft(long threadId) {
        return draftThreads.contains(threadId);
    }

    public void setDraftState(long threadId, boolean hasDraft) {
        boolean changed;
        synchronized (this) {
            // HashSet add and remove return whether the set changed, so adding a thread already
            // present or removing one absent notifies no one.
            changed = hasDraft ? draftThreads.add(threadId) : draftThreads.remove(threadId);
        }
        if (changed) {
            notifyDraftChanged(threadId, hasDraft);
        }
    }

    public void addOnDraftChangedListener(OnDraftChangedListener l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }

    public void removeOnDraftChangedListener(OnDraftChangedListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    private void notifyDraftChanged(long threadId, boolean hasDraft) {
        ArrayList<OnDraftChangedListener> copy;
        synchronized (listeners) {
            // Listeners are called on a copy, so one may add or remove listeners while being told
            // of a change.
            copy = new ArrayList<OnDraftChangedListener>(listeners);
        }
        for (OnDraftChangedListener l : copy) {
            l.onDraftChanged(threadId, hasDraft);
        }
    }
}
