/*
 * Handles the confirm button of the backup-name dialog by reading the typed name from the dialog's
 * text field and choosing which dialog id the owner shows next.
 */
package com.jb.mms.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.jb.mms.R;

class BackupNameClickListener implements DialogInterface.OnClickListener {
    final BackupRecoveryPreference owner;

    BackupNameClickListener(BackupRecoveryPreference preference) {
        owner = preference;
    }

    public void onClick(DialogInterface dialog, int which) {
        EditText fileNameText = (EditText)((AlertDialog)dialog).findViewById(R.id.backupNameText);
        String fileName = fileNameText.getText().toString();
        // A blank or whitespace-only name reopens dialog 12. Otherwise the name is stored in the
        // owner untrimmed and dialog 8 is shown.
        if(fileName.trim().length() == 0) {
            dialog.dismiss();
            owner.showDialog(12);
        } else {
            owner.selectedFileName =fileName;
            dialog.dismiss();
            owner.showDialog(8);
        }
    }
}
