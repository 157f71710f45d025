/*
 * Sends the chosen option ids and the optional own answer through the Vote singleton on whatever
 * thread runs it; a failed upload is only logged.
 */
package com.jb.mms.ui;

import com.jb.mms.util.Loger;
import com.jb.mms.vote.Vote;

import java.util.ArrayList;

/**
 * Sends the user's vote (Vote.UploadVoteResult) off the UI thread.
 */
class VoteUploadRunnable implements Runnable {
    final ConversationList list;
    final ArrayList<Integer> ids;
    final String other;

    VoteUploadRunnable(ConversationList list, ArrayList<Integer> ids, String other) {
        this.list = list;
        this.ids = ids;
        this.other = other;
    }

    public void run() {
        // other is null when the user left the answer empty.
        if (!Vote.GetInstance(list.getApplicationContext()).UploadVoteResult(ids, other)) {
            Loger.w("Vote", "vote upload failed");
        }
    }
}
