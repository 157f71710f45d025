/*
 * When run, asks the activity to open its subject; the runnable holds no state beyond the
 * activity.
 */
package com.jb.mms.ui;

class ComposeRefreshRunnable implements Runnable {
    final ComposeMessageActivity activity;

    ComposeRefreshRunnable(ComposeMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.openSubject();
    }

}
