/*
 * Handler that, for any message, reads the current text of the activity's search box and runs
 * searchConversations with it. If the box or its text is missing, it logs the case and searches
 * with null.
 */
package com.jb.mms.ui;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;

import com.jb.mms.util.Loger;

class ConversationSearchHandler extends Handler {
    final ConversationContentSearchActivity activity;

    ConversationSearchHandler(ConversationContentSearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String text = null;
        if (activity.searchEditText != null) {
            Editable et = activity.searchEditText.getText();
            if (et != null) {
                text = et.toString();
            } else {
                Loger.wf("editText is Null Exception");
            }
        } else {
            Loger.wf("mSearchEditText is Null Exception");
        }
        // The search runs even when text is null, so searchConversations has to accept a null
        // query.
        activity.searchConversations(text);

    }
}
