/*
 * Handed by NewMessageMenuItemListener to runOnUIThread, it reaches the compose activity through
 * that listener's activity field.
 */
package com.jb.mms.ui;

class NewMessageShowAllMessagesRunnable implements Runnable {
    final NewMessageMenuItemListener owner;

    NewMessageShowAllMessagesRunnable(NewMessageMenuItemListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        // Item 212 (ALL_SMS): back to the conversation list.
        owner.activity.showAllMessages();
    }

}
