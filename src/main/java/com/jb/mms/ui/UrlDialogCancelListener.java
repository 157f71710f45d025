/*
 * Dismisses the dialog that delivered the click, whichever button index arrives, so the chooser
 * closes without opening a link.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;

/**
 * Cancel of the link chooser: closes it.
 */
class UrlDialogCancelListener implements DialogInterface.OnClickListener {
    final MessageListItem item;

    UrlDialogCancelListener(MessageListItem item) {
        this.item = item;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
