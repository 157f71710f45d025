/*
 * Handles the save prompt for conversation settings. Positive asks for a name unless the
 * saved-settings limit is reached, neutral lists the saved settings, and any other button finishes
 * the activity.
 */
package com.jb.mms.ui.preference;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

class ConversationSaveDialogListener implements DialogInterface.OnClickListener {

    final ConversationPreferenceActivity outerActivity;
    ConversationSaveDialogListener(ConversationPreferenceActivity a) {
        outerActivity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == AlertDialog.BUTTON1) {
            // Save
            if (ConversationPreferenceModelUtil.isSaveConListSelfSetNumFull(
                    outerActivity.getApplicationContext())) {
                // When the limit is full, a short toast shows and the method returns, so the input
                // dialog does not open and the activity does not finish.
                Toast.makeText(outerActivity,  2131362163,
                        Toast.LENGTH_SHORT).show();
                return;
            }

            outerActivity.showInputDialog(null);
        } else if (which == AlertDialog.BUTTON3) {
            outerActivity.showListDialog();
        } else {
            // Cancel
            outerActivity.finish();
        }

    }

}
