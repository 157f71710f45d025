package com.jb.mms.ui;

class OpenSubjectRunnable implements Runnable {
    final ComposeMenuItemListener owner;

    OpenSubjectRunnable(ComposeMenuItemListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {

        // Calls openSubject on the owning listener's activity when run.
        owner.activity.openSubject();
    }

}
