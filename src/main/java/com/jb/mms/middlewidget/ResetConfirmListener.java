/*
 * Confirms a dialog by calling the activity's callPhone, whichever button was pressed.
 */
package com.jb.mms.middlewidget;

import android.content.DialogInterface;

class ResetConfirmListener implements DialogInterface.OnClickListener {
    final GoSmsMiddleWidgetMoreActivity activity;

    ResetConfirmListener(GoSmsMiddleWidgetMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.callPhone();
    }
}
