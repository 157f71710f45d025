package com.jb.mms.ui;

class OpenPhraseRunnable implements Runnable {
    final ComposeMenuItemListener owner;

    OpenPhraseRunnable(ComposeMenuItemListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        // Item 212 (ALL_SMS): back to the conversation list.
        owner.activity.showAllMessages();
    }

}
