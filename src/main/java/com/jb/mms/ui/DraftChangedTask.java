/*
 * Runnable carrying a thread id and a draft flag. It logs both when Loger.isLoggable passes for
 * "Mms:app" and then notifies the conversation adapter so the rows redraw.
 */
package com.jb.mms.ui;

import com.jb.mms.util.Loger;

class DraftChangedTask implements Runnable {
    final ConversationList list;
    final long threadId;
    final boolean hasDraft;

    DraftChangedTask(ConversationList list, long threadId, boolean hasDraft) {
        this.list = list;
        this.threadId = threadId;
        this.hasDraft = hasDraft;
    }

    public void run() {
        if (Loger.isLoggable("Mms:app", 2)) {
            list.log("onDraftChanged: threadId=" + threadId + ", hasDraft=" + hasDraft);
        }

        list.listAdapter.notifyDataSetChanged();
    }
}
