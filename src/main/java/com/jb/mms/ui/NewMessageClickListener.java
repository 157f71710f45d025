/*
 * Click handler that calls the conversation list's createNewMessage when its view is clicked.
 */
package com.jb.mms.ui;

import android.view.View;

class NewMessageClickListener implements View.OnClickListener {
    final ConversationList list;

    NewMessageClickListener(ConversationList list) {
        this.list = list;
    }

    public void onClick(View view) {
        list.createNewMessage();
    }
}
