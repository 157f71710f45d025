/*
 * Dialog dismiss handler that notifies the conversation list by calling onUpdateDialogDismissed.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;

class ConversationListDismissListener implements DialogInterface.OnDismissListener {
    final ConversationList list;

    ConversationListDismissListener(ConversationList list) {
        this.list = list;
    }

    public void onDismiss(DialogInterface dialog) {
        list.onUpdateDialogDismissed();
    }
}
