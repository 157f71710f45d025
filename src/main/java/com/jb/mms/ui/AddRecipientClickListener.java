package com.jb.mms.ui;

import android.view.View;

/** The button beside the recipients editor: the contact picker, for several people at once. */
class AddRecipientClickListener implements View.OnClickListener {
    final ComposeMessageActivity activity;

    AddRecipientClickListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.launchAction(ComposeMessageActivity.REQUEST_PICK_CONTACTS);
    }
}
