package com.jb.mms.ui;

import com.jb.mms.data.Contact.OnContactChangerObserver;

class ContactChangeObserver2 implements OnContactChangerObserver {
    final ConversationList list;

    ContactChangeObserver2(ConversationList list) {
        this.list = list;
    }

    public void onContactChanged() {
        // Only flags the change; the list's next query result reloads the names.
        list.contactChanged = true;
    }
}
