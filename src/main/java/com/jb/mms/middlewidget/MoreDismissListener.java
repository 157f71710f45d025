/*
 * Decides, when the menu dialog closes, whether the activity should close as well.
 */
package com.jb.mms.middlewidget;

import android.content.DialogInterface;

class MoreDismissListener implements DialogInterface.OnDismissListener {
    final GoSmsMiddleWidgetMoreActivity activity;

    MoreDismissListener(GoSmsMiddleWidgetMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The activity finishes only if its needRefresh flag is set at dismissal time. Otherwise
        // it stays open.
        if (activity.needRefresh) {
            activity.finish();
        }
    }
}
