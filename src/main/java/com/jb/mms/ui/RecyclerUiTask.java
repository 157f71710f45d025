/*
 * Runnable queued on the UI thread when the thread limit check returns false.
 */
package com.jb.mms.ui;

class RecyclerUiTask implements Runnable {
    final ConversationListRecyclerTask owner;

    RecyclerUiTask(ConversationListRecyclerTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}
