/*
 * Checks the configuration name typed into the name dialog before saving it.
 */
package com.jb.mms.ui.preference;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ComposeMessageNameDialogListener implements DialogInterface.OnClickListener {

    final ComposeMessagePreferenceActivity outerActivity;
    ComposeMessageNameDialogListener(ComposeMessagePreferenceActivity a) {
        outerActivity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // On the positive button, an empty or null name shows the reset dialog with one message
        // resource, and a name already saved shows it with another. Only a new, non-empty name
        // reaches saveAndFinish. Any other button finishes the activity without saving.
        if (which == AlertDialog.BUTTON1) {
            // Save
            // read configuration name
            String name = outerActivity.readInputText();
            if (name == null || name.length() == 0) {
                outerActivity.showResetDialog(2131362160);
            } else {
                // check if the file name already exists.
                if (outerActivity.containsSavedFile(name)) {
                    outerActivity.showResetDialog(2131362161);
                } else {
                    // save
                    outerActivity.saveAndFinish(name);
                }
            }
        } else {
            // Cancel
            outerActivity.finish();
        }

    }

}
