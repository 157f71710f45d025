/*
 * Dialog click handler that blacklists the number of the conversation at the list adapter's
 * current cursor row. It then marks that conversation read, refreshes the list and broadcasts a
 * blacklist-changed intent whose "type" extra is "add".
 */
package com.jb.mms.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;

import com.jb.mms.data.Contact;
import com.jb.mms.data.ContactList;
import com.jb.mms.data.Conversation;
import com.jb.mms.privacy.ISecurityAndPrivacy;

class BlacklistConfirmListener implements DialogInterface.OnClickListener {
    final ConversationList list;

    BlacklistConfirmListener(ConversationList list) {
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Cursor cursor = list.listAdapter.getCursor();
        Conversation conv = Conversation.from(list, cursor);
        ContactList c = conv.getRecipients();
        // Only the first recipient is blacklisted, so a conversation with several recipients adds
        // just its first number.
        Contact recipient = c.get(0);
        String phoneNum = recipient.getNumber();
        ISecurityAndPrivacy.getInstance().addToBlacklist(phoneNum);

        conv.markAsRead();
        list.refreshConversations();
        // The broadcast is sent only after addToBlacklist has returned, so the new entry already
        // exists when receivers are notified.
        Intent intent = new Intent("com.jb.mms.BLACKLIST_CHANGED_ACTION");
        intent.putExtra("type", "add");
        list.sendBroadcast(intent);
    }
}
