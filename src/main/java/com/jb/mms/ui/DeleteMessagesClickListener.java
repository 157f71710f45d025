/*
 * Deletes a list of messages from the current thread when its dialog button is pressed, optionally
 * including locked ones.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;

import com.jb.mms.data.Conversation;

import java.util.ArrayList;

class DeleteMessagesClickListener implements DialogInterface.OnClickListener {
    final ComposeMessageActivity activity;

    private final ArrayList messageIds;
    /**
     * Starts false and is set by CheckBoxConfirmClickListener before confirmation.
     */
    private boolean includeLocked;

    public  DeleteMessagesClickListener(ComposeMessageActivity activity, ArrayList messageIds) {
        this.activity = activity;
        this.messageIds = messageIds;
        includeLocked = false;
    }

    public void setIncludeLocked(boolean includeLocked) {
        this.includeLocked = includeLocked;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        // Token 9700 routes completion to ComposeQueryHandler.onDeleteComplete.
        Conversation.startDeleteByMsgIds(activity.queryHandler, 9700, includeLocked,
                messageIds, activity.mConversation.getThreadId());
    }
}
