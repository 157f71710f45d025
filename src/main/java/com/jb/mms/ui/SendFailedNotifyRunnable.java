/*
 * When run, asks MessagingNotification to update the send-failed notification for the thread id
 * captured at construction, passing the activity as its context.
 */
package com.jb.mms.ui;

import com.jb.mms.transaction.MessagingNotification;

class SendFailedNotifyRunnable implements Runnable {
    final ComposeMessageActivity activity;
    final long threadId;

    SendFailedNotifyRunnable(ComposeMessageActivity activity,
            long threadId) {
        super();
        this.activity = activity;
        this.threadId = threadId;
    }

    @Override
    public void run() {
        MessagingNotification.updateSendFailedNotificationForThread(activity,
                threadId);
    }

}
