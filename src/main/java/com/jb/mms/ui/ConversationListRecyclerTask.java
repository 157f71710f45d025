/*
 * Runnable that checks whether the threads are over the recycler limit. If they are, it posts
 * RecyclerDelayedTask on the list's handler after 2000 ms; otherwise it queues RecyclerUiTask on
 * the UI thread. In both cases it then queues RecyclerRefreshTask, so onRecyclerChecked runs after
 * every check.
 */
package com.jb.mms.ui;

import com.jb.mms.util.Loger;
import com.jb.mms.util.Recycler;

class ConversationListRecyclerTask implements Runnable {
    final ConversationList list;

    ConversationListRecyclerTask(ConversationList list) {
        this.list = list;
    }

    @Override
    public void run() {
        if (Recycler.checkForThreadsOverLimit(list)) {
            Loger.v("ConversationList", "checkForThreadsOverLimit TRUE");
            list.handler.postDelayed(new RecyclerDelayedTask(this), 2000);
        } else {
            Loger.v("ConversationList", "checkForThreadsOverLimit silently turning on recycler");
            list.runOnUiThread(new RecyclerUiTask(this));
        }
        list.runOnUiThread(new RecyclerRefreshTask(this));
    }
}
