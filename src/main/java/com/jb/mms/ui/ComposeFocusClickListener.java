/*
 * Moves focus to the recipients editor when a dialog button is pressed, but only while that editor
 * is visible.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;

class ComposeFocusClickListener implements DialogInterface.OnClickListener {
    final ComposeMessageActivity activity;

    ComposeFocusClickListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (activity.isRecipientsEditorVisible()) {
            activity.mRecipientsEditor.requestFocus();
        }
    }
}
