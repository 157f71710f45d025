/*
 * Closes the clicked dialog and then opens BackupRecoveryPreference's dialog 0, whichever button
 * was pressed.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;

class ShowRecoveryDialogListener implements DialogInterface.OnClickListener {
    final BackupRecoveryPreference preference;
    ShowRecoveryDialogListener(BackupRecoveryPreference preference){
        this.preference = preference;
    }
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        preference.showDialog(0);
    }
}
