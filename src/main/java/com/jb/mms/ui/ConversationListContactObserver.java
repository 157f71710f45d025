package com.jb.mms.ui;

import com.jb.mms.data.Contact.OnContactChangerObserver;

class ConversationListContactObserver implements OnContactChangerObserver {
    final ConversationList list;

    ConversationListContactObserver(ConversationList list) {
        this.list = list;
    }

    public void onContactChanged() {
        // Only flags the change; the list's next query result reloads the names.
        list.contactChanged = true;
    }
}
