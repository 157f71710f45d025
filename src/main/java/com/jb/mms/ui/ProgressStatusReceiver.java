/*
 * Drives the activity's progress bar from PROGRESS_STATUS broadcasts that carry the current
 * conversation's thread id.
 */
package com.jb.mms.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ProgressStatusReceiver extends BroadcastReceiver {
    final ComposeMessageActivity activity;

    ProgressStatusReceiver(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.jb.mms.PROGRESS_STATUS".equals(intent.getAction())) {
            // A missing token defaults to -1 and is compared with the thread id, so broadcasts for
            // other threads are ignored.
            long token = intent.getLongExtra("token", -1);
            if (token == activity.mConversation.getThreadId()) {
                int progress = intent.getIntExtra("progress", 0);
                // -1 shows the bar, 100 and -2 hide it, and other values scale by 100 into the
                // window's 0–10000 range, e.g. 42 becomes 4200.
                switch (progress) {
                    case -1:
                        activity.setProgressBarVisibility(true);
                        break;
                    case 100:
                    case -2:
                        activity.setProgressBarVisibility(false);
                        break;
                    default:
                        activity.setProgress(progress * 100);
                        break;
                }
            }
        }
    }
}
