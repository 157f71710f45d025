/*
 * Handles messages posted to the activity about failed sends: what 1 selects an MMS item and 2 an
 * SMS item, obj carries the message id, and the matching item is marked failed before the list is
 * refreshed.
 */
package com.jb.mms.ui;

import android.os.Handler;
import android.os.Message;

import com.jb.mms.util.Loger;

class MessageHandler extends Handler {
    final ComposeMessageActivity activity;

    MessageHandler(ComposeMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String msgType;
        switch (msg.what) {
            case 1:
                msgType = "mms";
                break;

            case 2:
                msgType = "sms";
                break;

            default:
                Loger.w("Mms/compose", "Unknown message: " + msg.what);
                return;
        }

        // obj must be a Long or the cast throws; an id that finds no item leaves the screen
        // unchanged.
        Long id = (Long) msg.obj;
        MessageItem item = activity.getMessageItem(msgType, id, false);
        if (item != null) {
            activity.updateSendFailed(item);
            activity.refreshMessageList();
        }
    }

}
