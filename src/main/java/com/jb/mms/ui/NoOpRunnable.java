/*
 * Runnable whose run does nothing; it only holds the activity passed in.
 */
package com.jb.mms.ui;

class NoOpRunnable implements Runnable {
    final ComposeMessageActivity activity;

    NoOpRunnable(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // No-op
    }
}
