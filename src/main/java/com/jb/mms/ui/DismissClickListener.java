/*
 * A click handler that only closes the dialog. It stores the owner reference but never reads it.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final BackupRecoveryPreference owner;

    DismissClickListener(BackupRecoveryPreference preference) {
        owner = preference;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
