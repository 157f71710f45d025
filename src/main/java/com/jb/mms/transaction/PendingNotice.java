/*
 * Holds a notice's text and timestamp. show passes both, with the newMessage flag given at display
 * time, to MessagingNotification.showNotice.
 */
package com.jb.mms.transaction;

import android.content.Context;

final class PendingNotice {
    public CharSequence text;
    public long timestamp;

    public PendingNotice(CharSequence text, long timestamp) {
        this.text = text;
        this.timestamp = timestamp;
    }

    public void show(Context context, boolean newMessage) {
        MessagingNotification.showNotice(context, newMessage, this.text, this.timestamp);
    }
}
