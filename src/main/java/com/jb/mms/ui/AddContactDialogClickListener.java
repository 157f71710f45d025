/*
 * Calls the add-contact view's confirm() only when the dialog's positive button (value -1) is
 * pressed; other buttons do nothing.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;

class AddContactDialogClickListener implements DialogInterface.OnClickListener {
    final AddContactView view;

    AddContactDialogClickListener(AddContactView view) {
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == -1) {    // OK
            view.confirm();
        }
    }
}
