package com.jb.mms.ui;

import android.view.View;
import android.widget.AdapterView;

class RecoveryItemClickListener implements AdapterView.OnItemClickListener {
    final BackupRecoveryPreference owner;

    RecoveryItemClickListener(BackupRecoveryPreference preference) {
        owner = preference;
    }

    /**
     * Every item click hands the restore list dialog to owner.updateDialogButtons; the clicked position
     * is not passed along.
     */
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        owner.updateDialogButtons(owner.restoreListDialog);
    }
}
