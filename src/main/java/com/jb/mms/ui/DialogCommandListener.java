/*
 * Maps the clicked button through the activity's mCancelSignAdapter to a command and hands it to
 * handleCancelSignDraft with the checked flag fixed when this listener was built.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;

class DialogCommandListener implements DialogInterface.OnClickListener {
    final ComposeMessageActivity activity;
    final boolean checked;

    DialogCommandListener(ComposeMessageActivity activity, boolean checked) {
        super();
        this.activity = activity;
        this.checked = checked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.handleCancelSignDraft(
                activity.mCancelSignAdapter.buttonToCommand(which), checked);
    }

}
