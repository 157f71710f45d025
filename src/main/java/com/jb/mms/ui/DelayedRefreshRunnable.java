/*
 * When run, hands control to the activity's onDelayedRefresh; the runnable keeps no other state.
 */
package com.jb.mms.ui;

class DelayedRefreshRunnable implements Runnable {
    final ComposeMessageActivity activity;

    DelayedRefreshRunnable(ComposeMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onDelayedRefresh();
    }

}
