/*
 * Whichever dialog button is clicked, calls runOnAdapter(4) on the activity; the button index is
 * ignored, so every button does the same.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;

class ComposeDialogClickListener implements DialogInterface.OnClickListener {
    final ComposeMessageActivity activity;

    ComposeDialogClickListener(ComposeMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.runOnAdapter(4);
    }

}
