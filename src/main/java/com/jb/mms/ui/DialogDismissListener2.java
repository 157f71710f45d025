package com.jb.mms.ui;

import android.content.DialogInterface;

class DialogDismissListener2 implements DialogInterface.OnDismissListener{
    final BackupRecoveryPreference preference;
    DialogDismissListener2(BackupRecoveryPreference preference){
        this.preference = preference;
    }
    
    /**
     * Dismissal needs no extra handling, so this does nothing.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
