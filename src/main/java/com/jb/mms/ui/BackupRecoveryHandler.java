/*
 * Handles status messages from the SMS backup worker on this handler's thread. msg.arg1 carries a
 * status code that picks which BackupRecoveryPreference dialog to dismiss and which dialog or
 * toast to show next. msg.obj carries the worker's Smsbackup.WorkerArgs, read only by progress
 * codes 8 and 5.
 */
package com.jb.mms.ui;

import android.os.Handler;
import android.os.Message;

import com.jb.mms.R;
import com.jb.mms.backup.Smsbackup;

class BackupRecoveryHandler extends Handler {
    final BackupRecoveryPreference preference;
    BackupRecoveryHandler(BackupRecoveryPreference preference){
        this.preference = preference;
    }
    
    @Override
    public void handleMessage(Message msg) {
        int err = msg.arg1;
        // The cast runs before the switch, so obj must be a WorkerArgs or null for every code.
        Smsbackup.WorkerArgs args = (Smsbackup.WorkerArgs)msg.obj;
        // Codes not listed here are ignored.
        switch (err) {
        case 0:
            preference.dismissDialog(1);
            preference.showDialog(5);
            break;
        case 3:
            // Code 3 dismisses both dialogs 4 and 9 before showing dialog 14.
            preference.dismissDialog(4);
            preference.dismissDialog(9);
            preference.showDialog(14);
            break;
        case 1:
            preference.dismissDialog(1);
            preference.showDialog(6);
            break;
        case 2:
            preference.dismissDialog(1);
            preference.showDialog(7);
            break;
        case 6:
            preference.dismissDialog(2);
            preference.showToast(R.string.BackupSMSProcessFailure);
            break;
        case 9:
            preference.dismissDialog(4);
            preference.showToast(R.string.RecoveredSMSProcessFailure);
            break;
        case 4:
            preference.dismissDialog(1);
            preference.showDialog(2);
            break;
        case 7:
            preference.dismissDialog(9);
            preference.showDialog(4);
            break;
        case 8:
            // Progress codes update a dialog only if it exists and is showing; e.g. totalSmsCount
            // 250 and curSmsIndex 40 set max 250 and progress 40, and the update is dropped if the
            // dialog is gone.
            if ((preference.restoreProgressDialog != null) && (preference.restoreProgressDialog.isShowing())) {
                preference.restoreProgressDialog.setMax(args.totalSmsCount);
                preference.restoreProgressDialog.setProgress(args.curSmsIndex);
            }
            break;
        case 5:
            if ((preference.backupProgressDialog != null) && (preference.backupProgressDialog.isShowing())) {
                preference.backupProgressDialog.setMax(args.totalSmsCount);
                preference.backupProgressDialog.setProgress(args.curSmsIndex);
            }
            break;
        }
    }
}
