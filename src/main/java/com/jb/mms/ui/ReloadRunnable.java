package com.jb.mms.ui;

class ReloadRunnable implements Runnable {
    final ComposeMessageActivity activity;

    ReloadRunnable(ComposeMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only calls openPhrase on the activity when run.
        activity.openPhrase();
    }

}
