/*
 * When the recipients editor loses focus, rebuilds the contact list from the typed input and puts
 * it into the activity's title; gaining focus does nothing. The view must be a RecipientsEditor or
 * the cast fails.
 */
package com.jb.mms.ui;

import android.view.View;

import com.jb.mms.data.ContactList;

class RecipientsFocusListener implements View.OnFocusChangeListener {
    final ComposeMessageActivity activity;

    RecipientsFocusListener(ComposeMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            RecipientsEditor editor = (RecipientsEditor) view;
            ContactList contacts = editor.constructContactsFromInput();
            activity.updateTitle(contacts);
        }
    }

}
