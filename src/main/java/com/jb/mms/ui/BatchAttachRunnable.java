/*
 * Feeds a batch of picked items through the compose activity one by one, then cancels a pending
 * callback on the activity's handler and dismisses the given dialog.
 */
package com.jb.mms.ui;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Parcelable;

import java.util.ArrayList;

class BatchAttachRunnable implements Runnable {
    final ComposeMessageActivity activity;
    final int count;
    final ArrayList list;
    final String text;
    final Runnable callback;
    final AlertDialog dialog;

    BatchAttachRunnable(ComposeMessageActivity activity, int count,
            ArrayList list, String text, Runnable callback,
            AlertDialog dialog) {
        super();
        this.activity = activity;
        this.count = count;
        this.list = list;
        this.text = text;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        int i = 0;
        // Only the first count entries are read, so count must not exceed the list's size, and
        // each entry must be a Uri; each goes to processPickResult with true as its third
        // argument.
        for (i = 0; i < count; i++) {
            Parcelable item = (Parcelable) list.get(i);

            activity.processPickResult(text, (Uri) item, true);
        }
        // Removing the callback from mHandler stops any pending posting of it from running after
        // the batch is done.
        activity.mHandler.removeCallbacks(callback);

        dialog.dismiss();
    }

}
