/*
 * Checks the settings name typed into the name dialog before saving the conversation settings
 * under it.
 */
package com.jb.mms.ui.preference;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ConversationNameDialogListener implements DialogInterface.OnClickListener {

    final ConversationPreferenceActivity outerActivity;
    ConversationNameDialogListener(ConversationPreferenceActivity a) {
        outerActivity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // On the positive button, an empty or null name shows the confirm dialog with one message
        // resource, and a name already saved shows it with another. Only a new, non-empty name
        // reaches saveConversationSettings. Any other button finishes the activity without saving.
        if (which == AlertDialog.BUTTON1) {
            // Save
            // read configuration name
            String name = outerActivity.getInputText();
            if (name == null || name.length() == 0) {
                outerActivity.showConfirmDialog(2131362160);
            } else {
                // check if the file name already exists.
                if (outerActivity.hasSavedName(name)) {
                    outerActivity.showConfirmDialog(2131362161);
                } else {
                    // save
                    outerActivity.saveConversationSettings(name);
                }
            }
        } else {
            // Cancel
            outerActivity.finish();
        }

    }

}
