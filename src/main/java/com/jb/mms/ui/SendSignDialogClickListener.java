/*
 * Maps the clicked button through the activity's mSendSignAdapter to a command and passes it to
 * handleSendSign together with the checked flag captured when this listener was created.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;

class SendSignDialogClickListener implements DialogInterface.OnClickListener {
    final ComposeMessageActivity activity;
    final boolean checked;

    SendSignDialogClickListener(ComposeMessageActivity activity, boolean checked) {
        super();
        this.activity = activity;
        this.checked = checked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.handleSendSign(
                activity.mSendSignAdapter.buttonToCommand(which), checked);
    }

}
