/*
 * Closes the owning activity whenever the dialog this listener is registered on is dismissed,
 * whatever caused the dismissal.
 */
package com.jb.mms.middlewidget;

import android.content.DialogInterface;

class ExitOnDismissListener implements DialogInterface.OnDismissListener {
    final GoSmsMiddleWidgetMoreActivity activity;

    ExitOnDismissListener(GoSmsMiddleWidgetMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
