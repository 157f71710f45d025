/*
 * Handles the contact context-menu choices: ID 12 opens the contact, ID 13 starts the add-contact
 * flow for its number.
 */
package com.jb.mms.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import com.jb.mms.data.Contact;

final class ContactMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    final ComposeMessageActivity activity;

    private final Contact contact;

    ContactMenuItemClickListener(ComposeMessageActivity activity, Contact contact) {
        this.activity = activity;
        this.contact = contact;
    }

    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case 12:
                Uri contactUri = contact.getUri();
                Intent intent = new Intent(Intent.ACTION_VIEW, contactUri);
                        // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET drops the contact screen from the
                        // task when the task is reset.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        activity.startActivity(intent);
                return true;

            case 13:
                Contact c = contact;
                // The intent is kept on the activity before launch; its result returns under
                // request code 18.
                activity.addContactIntent = ConversationList.createAddContactIntent(c
                        .getNumber());
                activity.startActivityForResult(activity.addContactIntent,
                        18);
                return true;
        }
        // IDs other than 12 and 13 are reported as not handled.
        return false;
    }
}
