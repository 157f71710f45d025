/*
 * Presents two cursors as one cursor whose rows are merged by ascending "date". rebuildEntries
 * walks both cursors once and records, for each merged row, which cursor it comes from and that
 * cursor's position; getCount is the size of that list. Each typed getter looks up the entry at
 * the current position and moves the matching underlying cursor there before reading, so column
 * indexes are those of the underlying cursors. requery reruns both cursors and rebuilds the list,
 * and close unregisters the stored observer and closes both cursors.
 */
package com.jb.mms.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.AbstractCursor;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.jb.mms.util.Loger;

import java.util.ArrayList;

public class ConversationCursor extends AbstractCursor implements Cursor {

    // Valid values for ConversationEntry.source.
    private static final int SMS = 1;
    private static final int MMS = 2;

    private Context context;
    private Cursor primaryCursor;
    private Cursor secondaryCursor;
    /**
     * Holds the merged order: row i of this cursor is entries.get(i), a ConversationEntry holding
     * a source and a position within that source's cursor.
     */
    private ArrayList entries;

    /**
     * Content URI that registerContentObserver watches, descendants included.
     */
    Uri uri;
    private ContentObserver observer;

    public ConversationCursor(Cursor c1, Cursor c2, Context context, Uri uri) {
        this.context = context;
        this.primaryCursor = c1;
        this.secondaryCursor = c2;
        this.uri = uri;
        entries = new ArrayList();
        rebuildEntries(c1, c2);
    }

    /**
     * Moving the underlying cursor is a side effect, so the primary or secondary cursor's own
     * position changes on every value read through this cursor.
     */
    private Cursor cursorFor(ConversationEntry conv) {
        Cursor c;
        if (conv.source == SMS) {
            c = this.primaryCursor;
            c.moveToPosition(conv.position);
        } else {
            c = this.secondaryCursor;
            c.moveToPosition(conv.position);
        }

        return c;
    }

    /**
     * Returns null for positions outside 0..getCount()-1, such as -1 before the first row or
     * getCount() after the last.
     */
    private ConversationEntry entryAt(int position) {
        int count = getCount();
        if (position < 0 || position >= count) {
            return null;
        }
        return (ConversationEntry)entries.get(position);
    }

    /**
     * Two-pointer merge in which equal dates put the SMS row first, because the SMS loop runs
     * while smsDate <= mmsDate. With SMS dates 100 and 300 and one MMS whose scaled date is 200:
     * SMS 100 is added, the SMS loop stops at 300, MMS 200 is added and its cursor runs out, then
     * SMS 300 is added, giving 100, 200, 300. The merge only interleaves the two inputs, so each
     * must already be in ascending date order for the result to be sorted.
     */
    private void rebuildEntries(Cursor c1, Cursor c2) {
        entries.clear();

        boolean c1NotEmpty = c1 != null && c1.moveToFirst();
        boolean c2NotEmpty = c2 != null && c2.moveToFirst();

        // Handle empty cursors.
        if (!c1NotEmpty && !c2NotEmpty) {
            return;
        }

        int smsDateIndex;
        int mmsDateIndex;
        long smsDate = 0;
        long mmsDate = 0;
        try {
            // Each non-empty cursor needs a "date" column. If the lookup throws, the error is
            // logged and entries stays empty.
            smsDateIndex = c1NotEmpty ? c1.getColumnIndexOrThrow("date") : -1;
            mmsDateIndex = c2NotEmpty ? c2.getColumnIndexOrThrow("date") : -1;
        } catch (Exception e) {
            String msg = e.getMessage();
            if (msg == null) {
                msg = "unknown";
            }
            Loger.wf("ConversationCursor:" + msg);
            return;
        }

        // Iterate over both cursors in order.
        while (c1NotEmpty || c2NotEmpty) {

            // Check if we've run out of MMS messages.
            if (c1NotEmpty && !c2NotEmpty) {
                while (c1NotEmpty) {
                    ConversationEntry c = new ConversationEntry(this, SMS, c1.getPosition());
                    entries.add(c);
                    c1NotEmpty = c1.moveToNext();
                }
                return;
            }

            // Loop to add all SMS's older than the current MMS.
            if (c1NotEmpty && c2NotEmpty) {
                smsDate = c1.getLong(smsDateIndex);
                // MMS dates are multiplied by 1000 before comparing, so a stored value of 5
                // compares as 5000 against the raw SMS date.
                mmsDate = c2.getLong(mmsDateIndex) * 1000L;
                while (smsDate <= mmsDate) {
                    ConversationEntry c = new ConversationEntry(this, SMS, c1.getPosition());
                    entries.add(c);
                    c1NotEmpty = c1.moveToNext();
                    if (!c1NotEmpty) {
                        break;
                    }

                    smsDate = c1.getLong(smsDateIndex);
                }
            }

            // Loop to add all MMS's older than the current SMS.
            if (c1NotEmpty) {
                // smsDate and mmsDate still hold the values left by the SMS loop, so MMS rows are
                // added until one is newer than the pending SMS row or the MMS cursor ends.
                while (smsDate > mmsDate) {
                    ConversationEntry c = new ConversationEntry(this, MMS, c2.getPosition());
                    entries.add(c);
                    c2NotEmpty = c2.moveToNext();
                    if (!c2NotEmpty) {
                        break;
                    }

                    mmsDate = c2.getLong(mmsDateIndex) * 1000L;
                }
            } else {
                // We've run out of SMS's. Loop to add remaining MMS's.
                while (c2NotEmpty) {
                    ConversationEntry c = new ConversationEntry(this, MMS, c2.getPosition());
                    entries.add(c);
                    c2NotEmpty = c2.moveToNext();
                }
                return;
            }
        }
    }

    @Override
    public void close() {
        // Unregistering first stops resolver callbacks before the cursors are closed; both fields
        // are nulled, so a repeated close skips them.
        unregisterContentObserver(this.observer);

        if (primaryCursor != null) {
            primaryCursor.close();
            primaryCursor = null;
        }

        if (secondaryCursor != null) {
            secondaryCursor.close();
            secondaryCursor = null;
        }
    }

    @Override
    public String[] getColumnNames() {
        // Names come from primaryCursor whenever it is non-null, so getters index the same columns
        // only if both cursors share that column layout.
        return (primaryCursor ==
                null) ? secondaryCursor.getColumnNames() : primaryCursor.getColumnNames();
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public double getDouble(int column) {
        // mPos is AbstractCursor's current position, kept by its move methods; the entry at it
        // decides which underlying cursor answers.
        Cursor c = cursorFor(entryAt(mPos));
        return c.getDouble(column);
    }

    @Override
    public float getFloat(int column) {
        Cursor c = cursorFor(entryAt(mPos));
        return c.getFloat(column);
    }

    @Override
    public int getInt(int column) {
        Cursor c = cursorFor(entryAt(mPos));
        return c.getInt(column);
    }

    @Override
    public long getLong(int column) {
        Cursor c = cursorFor(entryAt(mPos));
        return c.getLong(column);
    }

    @Override
    public short getShort(int column) {
        Cursor c = cursorFor(entryAt(mPos));
        return c.getShort(column);
    }

    @Override
    public String getString(int column) {
        Cursor c = cursorFor(entryAt(mPos));
        return c.getString(column);
    }

    @Override
    public boolean isNull(int column) {
        Cursor c = cursorFor(entryAt(mPos));
        return c.isNull(column);
    }

    @Override
    public void registerContentObserver(ContentObserver observer) {
        // Registers with the ContentResolver for uri and its descendants and remembers only the
        // latest observer, which close later unregisters.
        ContentResolver rs = this.context.getContentResolver();
        rs.registerContentObserver(this.uri, true, observer);
        this.observer = observer;
    }

    @Override
    public boolean requery() {
        // Both cursors are requeried before the rebuild so the recorded positions refer to the
        // fresh results; the method returns true in every case.
        if (primaryCursor != null) {
            primaryCursor.requery();
        }

        if (secondaryCursor != null) {
            secondaryCursor.requery();
        }

        entries.clear();
        rebuildEntries(primaryCursor, secondaryCursor);
        return true;
    }

    @Override
    public void unregisterContentObserver(ContentObserver observer) {
        // The resolver is called only when an observer is stored, and it is given the observer
        // passed in; the stored reference is cleared either way.
        if (this.observer != null) {
            ContentResolver rs = this.context.getContentResolver();
            rs.unregisterContentObserver(observer);
        }

        this.observer = null;
    }
}
