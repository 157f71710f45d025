/*
 * Answers any button of a dialog by calling the activity's onConfirm(true); which button is
 * pressed is ignored.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;

class ComposeFlagClickListener implements DialogInterface.OnClickListener {
    final ComposeMessageActivity activity;

    ComposeFlagClickListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.onConfirm(true);
    }
}
