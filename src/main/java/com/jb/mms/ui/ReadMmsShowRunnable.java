package com.jb.mms.ui;

/**
 * Shows the slides once INewReadMMSActivity's document is read.
 */
class ReadMmsShowRunnable implements Runnable {
    final INewReadMMSActivity activity;

    ReadMmsShowRunnable(INewReadMMSActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.showSlideshow();
    }
}
