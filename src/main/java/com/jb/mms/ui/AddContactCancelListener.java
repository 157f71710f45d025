/*
 * Closes the AddContactView it was built with whenever the clicked view fires, without confirming
 * any selection.
 */
package com.jb.mms.ui;

import android.view.View;

class AddContactCancelListener implements View.OnClickListener {
    final AddContactView view;

    AddContactCancelListener(AddContactView view) {
        super();
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.close();
    }

}
