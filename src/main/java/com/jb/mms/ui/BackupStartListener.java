/*
 * Starts an SMS backup to the selected file, with progress reported to the preference's handler,
 * then closes this dialog and shows dialog 1; any button triggers this.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;

class BackupStartListener implements DialogInterface.OnClickListener {
    final BackupRecoveryPreference preference;
    BackupStartListener(BackupRecoveryPreference preference){
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        preference.smsBackup.Backup(preference.selectedFileName, preference.handler);
        dialog.dismiss();
        preference.showDialog(1);
    }
}
