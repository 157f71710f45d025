/*
 * On click, confirms the AddContactView's selection and only then closes it, so the confirm call
 * runs while the view is still open.
 */
package com.jb.mms.ui;

import android.view.View;

class AddContactDoneListener implements View.OnClickListener {
    final AddContactView view;

    AddContactDoneListener(AddContactView view) {
        super();
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.confirmSelection();
        view.close();
    }

}
