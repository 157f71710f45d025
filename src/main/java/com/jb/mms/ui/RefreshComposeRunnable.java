/*
 * When run, refreshes the message list, then the send button state, then the attachment editor
 * from the current working message, in that order.
 */
package com.jb.mms.ui;

class RefreshComposeRunnable implements Runnable {
    final ComposeMessageActivity activity;

    RefreshComposeRunnable(ComposeMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshMessageList();
        activity.updateSendButtonState();
        activity.mAttachmentEditor.update(activity.mWorkingMessage);
    }

}
