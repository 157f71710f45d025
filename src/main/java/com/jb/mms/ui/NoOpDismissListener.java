/*
 * A dismiss listener whose callback does nothing. Its owner reference is never read.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;

class NoOpDismissListener implements DialogInterface.OnDismissListener {
    final BackupRecoveryPreference owner;

    NoOpDismissListener(BackupRecoveryPreference preference) {
        owner = preference;
    }

    public void onDismiss(DialogInterface dialog) {
    }
}
