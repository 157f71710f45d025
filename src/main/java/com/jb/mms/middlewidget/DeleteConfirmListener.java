/*
 * Confirms a dialog by passing the delete code to the activity's resendInBackground, together with
 * the message the activity currently holds.
 */
package com.jb.mms.middlewidget;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final GoSmsMiddleWidgetMoreActivity activity;

    DeleteConfirmListener(GoSmsMiddleWidgetMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The thread id, message id and message type are read from the activity when the click
        // happens, not when the listener is built.
        activity.resendInBackground(
                MoreListItemData.MORELISTITEM_CODEID_DELETE,
                activity.threadId, activity.messageId, activity.messageType);
    }
}
