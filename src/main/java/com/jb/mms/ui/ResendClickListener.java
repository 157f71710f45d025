package com.jb.mms.ui;

import android.view.View;

/**
 * The failed icon of an outgoing message: sends the row's handler a message with what = type
 * (1 MMS, 2 SMS) and obj = the message id, as MessageHandler reads it. Without a handler the tap
 * does nothing.
 */
class ResendClickListener implements View.OnClickListener {
    final MessageListItem item;
    final int type;
    final MessageItem messageItem;

    ResendClickListener(MessageListItem item, int type, MessageItem messageItem) {
        this.item = item;
        this.type = type;
        this.messageItem = messageItem;
    }

    public void onClick(View v) {
        if (item.handler != null) {
            item.handler.obtainMessage(type, Long.valueOf(messageItem.msgId)).sendToTarget();
        }
    }
}
