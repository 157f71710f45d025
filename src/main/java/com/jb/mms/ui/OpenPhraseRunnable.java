package com.jb.mms.ui;

class OpenPhraseRunnable implements Runnable {
    final ComposeMenuItemListener owner;

    OpenPhraseRunnable(ComposeMenuItemListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        // Calls openPhrase on the owning listener's activity when run.
        owner.activity.openPhrase();
    }

}
