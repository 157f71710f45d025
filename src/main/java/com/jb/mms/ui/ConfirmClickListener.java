/*
 * Reports a click on any dialog button to the activity's onConfirmed; which button was pressed is
 * not checked, so each button it is set on confirms.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ComposeMessageActivity activity;

    ConfirmClickListener(ComposeMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        activity.onConfirmed();
    }

}
