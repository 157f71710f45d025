/*
 * Confirm button handler for ContactsList: it returns the checked contact ids under the "ids"
 * extra with RESULT_OK, set on the parent activity when there is one, and then finishes the list.
 */
package com.jb.mms.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ContactsListConfirmListener implements View.OnClickListener {
    final ContactsList list;

    ContactsListConfirmListener(ContactsList list) {
        this.list = list;
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("ids", list.getCheckedContactIds());
        // An embedded activity reports its result through its parent, the same way the cancel
        // handler does.
        if (list.getParent() == null) {
            list.setResult(Activity.RESULT_OK, intent);
        } else {
            list.getParent().setResult(Activity.RESULT_OK, intent);
        }
        list.finish();
    }
}
