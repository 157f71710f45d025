/*
 * One-shot timer task for the conversation list. When mTimerAction is 0, it starts
 * GoMessagingService with a "getAction" extra of 100. It then cancels the timer and clears mTimer
 * and mTimerTask.
 */
package com.jb.mms.ui;

import android.content.Intent;

import java.util.TimerTask;

class ConversationListTimerTask extends TimerTask {
    final ConversationList list;

    ConversationListTimerTask(ConversationList list) {
        this.list = list;
    }

    @Override
    public void run() {
        // Locks on ConversationList.class, so code synchronized on the same class object never
        // sees the timer fields half-cleared.
        synchronized (ConversationList.class) {
            switch (list.mTimerAction) {
                case 0:
                    Intent temIntent = new Intent(
                            list,
                            com.jb.mms.background.GoMessagingService.class);
                    temIntent
                            .putExtra(
                                    "getAction",
                                    100);
                    list.startService(temIntent);
                    break;
            }

            // A cancelled Timer cannot schedule again, so clearing both fields leaves the list
            // needing a new Timer and task for the next run.
            list.mTimer.cancel();
            list.mTimer = null;
            list.mTimerTask = null;
        }
    }

}
