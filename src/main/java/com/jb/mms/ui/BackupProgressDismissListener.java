/*
 * Dismiss listener for BackupRecoveryPreference dialogs; onDismiss has an empty body, so
 * dismissing a dialog triggers no further action here.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;

class BackupProgressDismissListener implements DialogInterface.OnDismissListener{
    final BackupRecoveryPreference preference;
    BackupProgressDismissListener(BackupRecoveryPreference preference){
        this.preference = preference;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
