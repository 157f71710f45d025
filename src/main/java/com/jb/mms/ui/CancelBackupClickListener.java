/*
 * Closes the dialog first, then asks the owner's backup object to cancel the backup that is
 * running.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;

class CancelBackupClickListener implements DialogInterface.OnClickListener {
    final BackupRecoveryPreference owner;

    CancelBackupClickListener(BackupRecoveryPreference preference) {
        owner = preference;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.smsBackup.CancelBakcup();
    }
}
