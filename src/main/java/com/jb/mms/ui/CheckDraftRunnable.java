/*
 * Asks the activity to check its draft, but only while the recipients editor is not visible;
 * otherwise running it does nothing.
 */
package com.jb.mms.ui;

class CheckDraftRunnable implements Runnable {
    final ComposeMessageActivity activity;

    CheckDraftRunnable(ComposeMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isRecipientsEditorVisible()) {
            activity.checkDraft();
        }
    }

}
