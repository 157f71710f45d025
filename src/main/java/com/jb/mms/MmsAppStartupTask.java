package com.jb.mms;

/**
 * Runs the application's two startup steps in order.
 */
class MmsAppStartupTask implements Runnable {
    final MmsApp app;

    MmsAppStartupTask(MmsApp app) {
        this.app = app;
    }

    @Override
    public void run() {
        // completeStartup runs only after prepareStartup returns without throwing.
        app.prepareStartup();
        app.completeStartup();
    }
}
