package com.jb.mms.ui;

import android.content.DialogInterface;

class DiscardClickListener implements DialogInterface.OnClickListener {
    final ComposeMessageActivity activity;

    DiscardClickListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        // mWorkingMessage must be non-null here; the draft is dropped before the activity finishes.
        activity.mWorkingMessage.discard();
        activity.finish();
    }
}
