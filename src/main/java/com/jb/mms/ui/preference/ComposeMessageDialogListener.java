/*
 * Routes the save prompt's buttons: positive opens the name input dialog, neutral opens the saved
 * list dialog, and any other button finishes the activity.
 */
package com.jb.mms.ui.preference;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ComposeMessageDialogListener implements DialogInterface.OnClickListener {

    final ComposeMessagePreferenceActivity outerActivity;
    ComposeMessageDialogListener(ComposeMessagePreferenceActivity a) {
        outerActivity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // BUTTON1 and BUTTON3 are the legacy AlertDialog names for the positive and neutral
        // buttons.
        if (which == AlertDialog.BUTTON1) {
            // Save
            outerActivity.showInputDialog(null);
        } else if (which == AlertDialog.BUTTON3) {
            outerActivity.showListDialog();
        } else {
            // Cancel
            outerActivity.finish();
        }

    }

}
