/*
 * Forwards frame data changes to the activity's handler, using the tag unchanged as the message
 * code.
 */
package com.jb.mms.ui.preference;

import android.os.Message;

class ConversationDataChangeListener implements ConversationListSelfSetFrame.ISetdataChangeListener {

    final ConversationPreferenceActivity outerActivity;
    ConversationDataChangeListener(ConversationPreferenceActivity a) {
        outerActivity = a;
    }

    @Override
    public void dataChange(int tag) {
        // The handler is created on first use, so a change reported before it exists is still
        // delivered.
        if (outerActivity.handler == null) {
            outerActivity.initHandler();
        }

        Message msg = new Message();
        msg.what = tag;
        outerActivity.handler.sendMessage(msg);
    }

}
