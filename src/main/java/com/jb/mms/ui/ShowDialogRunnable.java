/*
 * Shows the given AlertDialog when run, so a dialog built earlier can be shown later from a posted
 * runnable; the activity field is not used here.
 */
package com.jb.mms.ui;

import android.app.AlertDialog;

class ShowDialogRunnable implements Runnable {
    final ComposeMessageActivity activity;
    final AlertDialog dialog;

    ShowDialogRunnable(ComposeMessageActivity activity, AlertDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.show();
    }

}
