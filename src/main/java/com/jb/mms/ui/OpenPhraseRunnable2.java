package com.jb.mms.ui;

class OpenPhraseRunnable2 implements Runnable {
    final ComposeMenuItemListener2 owner;

    OpenPhraseRunnable2(ComposeMenuItemListener2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        // Item 212 (ALL_SMS): back to the conversation list.
        owner.activity.showAllMessages();
    }

}
