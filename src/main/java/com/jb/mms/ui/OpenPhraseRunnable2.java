package com.jb.mms.ui;

class OpenPhraseRunnable2 implements Runnable {
    final ComposeMenuItemListener2 owner;

    OpenPhraseRunnable2(ComposeMenuItemListener2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        // Calls openPhrase on the owning listener's activity when run.
        owner.activity.openPhrase();
    }

}
