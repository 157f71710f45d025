/*
 * Empties the backup-name text field each time its dialog is dismissed, so a reused dialog opens
 * blank. The cast assumes an AlertDialog that holds that field.
 */
package com.jb.mms.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.jb.mms.R;

class ClearNameOnDismissListener implements DialogInterface.OnDismissListener {
    final BackupRecoveryPreference owner;

    ClearNameOnDismissListener(BackupRecoveryPreference preference) {
        owner = preference;
    }

    public void onDismiss(DialogInterface dialog) {
        EditText fileNameText = (EditText)((AlertDialog)dialog).findViewById(R.id.backupNameText);
        fileNameText.setText("");
    }
}
