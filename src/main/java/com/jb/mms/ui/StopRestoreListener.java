/*
 * Closes the dialog and tells the preference's Smsbackup to stop the running restore, whichever
 * button was clicked.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;

class StopRestoreListener implements DialogInterface.OnClickListener{
    final BackupRecoveryPreference preference;
    StopRestoreListener(BackupRecoveryPreference preference){
        this.preference = preference;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        preference.smsBackup.StopRestore();
    }
}
