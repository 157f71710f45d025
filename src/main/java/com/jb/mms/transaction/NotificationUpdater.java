/*
 * Wraps one call to MessagingNotification.blockingUpdateNewMessageIndicator so it can run on
 * another thread. The newMessage flag is stored as isVisible and disablePrivacy as isSilent, and
 * both are passed in that order.
 */
package com.jb.mms.transaction;

import android.content.Context;

final class NotificationUpdater implements Runnable {
    NotificationUpdater(Context context, boolean newMessage, boolean disablePrivacy) {
        super();
        this.context = context;
        this.isVisible = newMessage;
        this.isSilent = disablePrivacy;
    }

    @Override
    public void run() {
        MessagingNotification.blockingUpdateNewMessageIndicator(context, isVisible, isSilent);
    }

    final Context context;
    final boolean isSilent;
    final boolean isVisible;
}
