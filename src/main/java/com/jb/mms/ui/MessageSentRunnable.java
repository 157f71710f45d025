/*
 * Shows any error for the given result code through showErrorDialog with a fixed resource id, and
 * then calls onMessageSent; the error call always comes first.
 */
package com.jb.mms.ui;

class MessageSentRunnable implements Runnable {
    final ComposeMessageActivity activity;
    final int resultCode;

    MessageSentRunnable(ComposeMessageActivity activity,
            int resultCode) {
        super();
        this.activity = activity;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        activity.showErrorDialog(resultCode, 2131362046);
        activity.onMessageSent();
    }

}
