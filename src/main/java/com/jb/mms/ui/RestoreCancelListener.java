package com.jb.mms.ui;

import android.view.View;

/**
 * Deletes the checked backup file. The list is read again the next time the dialog is shown.
 */
class RestoreCancelListener implements View.OnClickListener {
    final BackupRecoveryPreference owner;

    RestoreCancelListener(BackupRecoveryPreference preference) {
        owner = preference;
    }

    public void onClick(View v) {
        owner.restoreListDialog.dismiss();
        int position = owner.getSelectedPosition(owner.restoreListDialog);
        if(position >= 0 && position < owner.fileListAdapter.getCount()) {
            String fileName = (String)owner.fileListAdapter.getItem(position);
            owner.smsBackup.DeleteBackupFile(fileName, owner);
        }
    }
}
