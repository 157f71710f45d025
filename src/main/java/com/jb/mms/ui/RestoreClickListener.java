/*
 * Starts a restore of the file picked in the restore list, then shows dialog 9 while it runs.
 */
package com.jb.mms.ui;

import android.view.View;

class RestoreClickListener implements View.OnClickListener {
    final BackupRecoveryPreference owner;

    RestoreClickListener(BackupRecoveryPreference preference) {
        owner = preference;
    }

    public void onClick(View v) {
        owner.restoreListDialog.dismiss();
        int position = owner.getSelectedPosition(owner.restoreListDialog);
        // A position that is negative or past the adapter's end ends the click after the dismiss,
        // with no restore.
        if(position >= 0 && position < owner.fileListAdapter.getCount()) {
            String fileName = (String)owner.fileListAdapter.getItem(position);
            owner.smsBackup.Restore(fileName, owner.handler);
            owner.showDialog(9);
        }
    }
}
