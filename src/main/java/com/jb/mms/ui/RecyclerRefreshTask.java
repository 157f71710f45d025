/*
 * Runnable queued on the UI thread after every recycler check; it calls the list's
 * onRecyclerChecked.
 */
package com.jb.mms.ui;

class RecyclerRefreshTask implements Runnable {
    final ConversationListRecyclerTask owner;

    RecyclerRefreshTask(ConversationListRecyclerTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.list.onRecyclerChecked();
    }
}
