/*
 * Builds a context menu for a contact chip, offering either view or add, with this contact as its
 * header.
 */
package com.jb.mms.ui;

import com.jb.mms.R;
import android.view.ContextMenu;
import android.view.View;

import com.jb.mms.data.Contact;

class ContactContextMenuListener implements View.OnCreateContextMenuListener {
    final ComposeMessageActivity activity;

    ContactContextMenuListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // A null menuInfo leaves the menu empty.
        if (menuInfo != null) {
            Contact c = ((ContextMenuInfo) menuInfo).contact;

            ContactMenuItemClickListener l = new ContactMenuItemClickListener(activity, c);

            menu.setHeaderTitle(c.getName());

            // A stored contact gets view (ID 12); otherwise add (ID 13) only if the activity
            // allows it, else the menu has just the header.
            if (c.existsInDatabase()) {
                menu.add(0, 12, 0, R.string.menu_view_contact)
                        .setOnMenuItemClickListener(l);
            } else if (activity.canAddToContacts(c)) {
                menu.add(0, 13, 0, R.string.menu_add_to_contacts)
                        .setOnMenuItemClickListener(l);
            }
        }
    }
}
