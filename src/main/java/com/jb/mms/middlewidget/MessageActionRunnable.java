/*
 * Holds one message action, given as a code with a thread id, message id and box type, and
 * performs it when run. The action either marks the thread read and refreshes the new-message
 * indicator, or deletes the message.
 */
package com.jb.mms.middlewidget;

import com.jb.mms.smspopup.SmsPopupUtils;
import com.jb.mms.transaction.MessagingNotification;

class MessageActionRunnable implements Runnable {
    final GoSmsMiddleWidgetMoreActivity activity;
    final int action;
    final long threadId;
    final long messageId;
    final int messageBox;

    MessageActionRunnable(GoSmsMiddleWidgetMoreActivity activity,
            int _action, long _threadId, long _messageId,
            int _messageBox) {
        this.activity = activity;
        this.action = _action;
        this.threadId = _threadId;
        this.messageId = _messageId;
        this.messageBox = _messageBox;
    }

    @Override
    public void run() {
        // Codes other than MARKREAD and DELETE match no case, so run does nothing for them.
        switch (action) {
            case MoreListItemData.MORELISTITEM_CODEID_MARKREAD:
                SmsPopupUtils.setMessageRead(activity.getApplicationContext(), threadId,
                        messageBox);
                // An exception from the indicator refresh is caught here, so the read marking
                // above still stands and run returns normally.
                try {
                    MessagingNotification.blockingUpdateNewMessageIndicator(activity
                            .getApplicationContext(), false, false);
                } catch (Exception e) {
                }
                break;
            case MoreListItemData.MORELISTITEM_CODEID_DELETE:
                // An exception from the delete is caught, so the caller never sees it.
                try {
                    SmsPopupUtils.deleteMessage(activity.getApplicationContext(),
                            threadId, messageId, messageBox);
                } catch (Exception e) {
                }
                break;
        }
    }
}
