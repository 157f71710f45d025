/*
 * Builds the long-press context menu for a conversation row from the adapter's current cursor row.
 * The header lists the recipients' names joined by commas. Which items are added depends on the
 * number of recipients and on whether a single recipient already exists in the contacts database.
 */
package com.jb.mms.ui;

import android.database.Cursor;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.jb.mms.data.ContactList;
import com.jb.mms.data.Conversation;

class ConversationContextMenuListener implements View.OnCreateContextMenuListener {
    final ConversationList list;

    ConversationContextMenuListener(ConversationList list) {
        this.list = list;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        Cursor cursor = list.listAdapter.getCursor();
        // With no cursor, or a cursor not yet on any row, there is no conversation to describe, so
        // no menu is built.
        if (cursor == null || cursor.getPosition() < 0) {
            return;
        }
        Conversation conv = Conversation.from(list, cursor);
        ContactList recipients = conv.getRecipients();
        menu.setHeaderTitle(recipients.formatNames(","));

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // Items are added in this order: 5 (one recipient only), 1, then 2 if the sole recipient
        // is in the database or 3 if not, 0, and 4 (one recipient only). A two-recipient thread
        // gets only items 1 and 0. The fourth argument of each add is the title's string resource
        // id.
        if (info.position >= 0) {
            if (recipients.size() == 1) {
                menu.add(0, 5, 0, 2131361854);
            }
            menu.add(0, 1, 0, 2131361856);
            if (recipients.size() == 1) {
                if (recipients.get(0).existsInDatabase()) {
                    menu.add(0, 2, 0, 2131361961);
                } else {
                    menu.add(0, 3, 0, 2131361962);
                }
            }
            menu.add(0, 0, 0, 2131361851);
            if (recipients.size() == 1) {
                menu.add(0, 4, 0, 2131361852);
            }
        }
    }
}
