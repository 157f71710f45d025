/*
 * Records what is needed to post one message notification, so it can be queued, sorted by
 * getTimestamp (as NotificationTimeComparator does) and shown later. showNotification adds the
 * display flags and box counts, then delegates to MessagingNotification.showNotification.
 */
package com.jb.mms.transaction;

import android.content.Context;
import android.content.Intent;

final class PendingNotification {
	
    public Intent intent;
    public String address;
    public int threadId;
    public CharSequence subject;
    public long timestamp;
    public String uri;
    public int count;

    public PendingNotification(Intent intent, String address, int threadId, CharSequence subject, long timestamp, String uri, int count) {
        this.intent = intent;
        this.address = address;
        this.threadId = threadId;
        this.subject = subject;
        this.timestamp = timestamp;
        this.uri = uri;
        this.count = count;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void showNotification(Context context, boolean newMessage, int newBox, int allBox, boolean disablePrivacy) {
        // The subject is passed only when newMessage is true; otherwise null goes in its place.
        MessagingNotification.showNotification(
        		context, intent, address, threadId, newMessage, (newMessage?subject : null), timestamp, uri, newBox, allBox, disablePrivacy);
    }
}
