/*
 * Runnable that ConversationListRecyclerTask posts 2000 ms later when the thread limit check
 * returns true.
 */
package com.jb.mms.ui;

class RecyclerDelayedTask implements Runnable {
    final ConversationListRecyclerTask owner;

    RecyclerDelayedTask(ConversationListRecyclerTask owner) {
        this.owner = owner;
    }

    public void run() {
    }
}
