/*
 * When run, finishes the activity it holds; posting it defers the finish until the runnable
 * executes.
 */
package com.jb.mms.ui;

class FinishActivityRunnable implements Runnable {
    final ComposeMessageActivity activity;

    FinishActivityRunnable(ComposeMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }

}
