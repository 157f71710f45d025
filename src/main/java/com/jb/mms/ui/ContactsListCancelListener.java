/*
 * Cancel button handler for ContactsList: it sets RESULT_CANCELED on the parent activity when the
 * list is embedded in one, otherwise on the list itself, and then finishes the list.
 */
package com.jb.mms.ui;

import android.app.Activity;
import android.view.View;

class ContactsListCancelListener implements View.OnClickListener {
    final ContactsList list;

    ContactsListCancelListener(ContactsList list) {
        this.list = list;
    }

    public void onClick(View v) {
        if (list.getParent() == null) {
            list.setResult(Activity.RESULT_CANCELED);
        } else {
            list.getParent().setResult(Activity.RESULT_CANCELED);
        }
        list.finish();
    }
}
