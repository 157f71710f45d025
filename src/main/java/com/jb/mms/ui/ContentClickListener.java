package com.jb.mms.ui;

import android.view.View;

/**
 * A row with a playable attachment is clickable itself, so the list's item click does not reach
 * it; a tap on its content does what a tap on any row does (open the links of the text).
 */
class ContentClickListener implements View.OnClickListener {
    final MessageListItem item;

    ContentClickListener(MessageListItem item) {
        this.item = item;
    }

    public void onClick(View v) {
        item.onMessageListItemClick();
    }
}
