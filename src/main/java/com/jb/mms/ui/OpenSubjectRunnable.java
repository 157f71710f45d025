/*
 * Reaches the activity through the owning ComposeMenuItemListener's field and starts a new message
 * on it when run.
 */
package com.jb.mms.ui;

class OpenSubjectRunnable implements Runnable {
    final ComposeMenuItemListener owner;

    OpenSubjectRunnable(ComposeMenuItemListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {

        // Item 213 (NEW_SMS): a new message.
        owner.activity.startNewMessage();
    }

}
