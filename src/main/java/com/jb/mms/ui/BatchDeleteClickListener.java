/*
 * Neutral button of the single-message delete dialog: instead of deleting one message, it puts the
 * compose screen into batch delete mode.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;

class BatchDeleteClickListener implements DialogInterface.OnClickListener {
    final ComposeMessageActivity activity;

    BatchDeleteClickListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    /**
     * Starts batch delete whichever dialog button was pressed.
     */
    public void onClick(DialogInterface dialog, int which) {
        activity.startBatchDelete();
    }
}
