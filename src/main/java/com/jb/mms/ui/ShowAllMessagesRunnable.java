package com.jb.mms.ui;

class ShowAllMessagesRunnable implements Runnable {
    final ComposeMenuItemListener owner;

    ShowAllMessagesRunnable(ComposeMenuItemListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        // Item 212 (ALL_SMS): back to the conversation list.
        owner.activity.showAllMessages();
    }

}
