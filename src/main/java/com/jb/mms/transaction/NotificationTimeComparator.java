/*
 * Orders PendingNotification entries newest first by timestamp, and the untyped compare lets raw
 * collections sort them.
 */
package com.jb.mms.transaction;

import java.util.Comparator;

final class NotificationTimeComparator
    implements Comparator {
	
    public int compareEntries(PendingNotification entry1, PendingNotification entry2) {
        // Example: entry1 at 100 and entry2 at 200 give signum(100) = 1, so the older entry1 sorts
        // after.
        return Long.signum(entry2.getTimestamp() - entry1.getTimestamp());
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareEntries((PendingNotification)obj1, (PendingNotification)obj2);
    }
}
