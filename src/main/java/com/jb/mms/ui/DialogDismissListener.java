/*
 * Forwards the dismissal of any dialog it is set on to the activity's onDialogDismissed; the
 * dismissed dialog itself is not passed on.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final ComposeMessageActivity activity;

    DialogDismissListener(ComposeMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.onDialogDismissed();
    }

}
