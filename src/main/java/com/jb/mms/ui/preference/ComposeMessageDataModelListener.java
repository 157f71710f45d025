/*
 * Relays a data model change to the activity's handler as an MSG_BG_RESET message whose obj is the
 * file path; the model argument is not forwarded.
 */
package com.jb.mms.ui.preference;

import android.os.Message;

class ComposeMessageDataModelListener implements ComposeMessagePreferenceModel.OnDataModelChangeListerner {

    final ComposeMessagePreferenceActivity outerActivity;
    ComposeMessageDataModelListener(ComposeMessagePreferenceActivity a) {
        outerActivity = a;
    }

    @Override
    public void onDataModelChange(String filePath, ComposeMessagePreferenceModel model) {

		Message message = new Message();
		message.obj = filePath;
		message.what = ComposeMessagePreferenceActivity.MSG_BG_RESET;
		// ComposeMessageHandler answers MSG_BG_RESET by calling applyPreference with this path, so
		// the work happens when the handler processes the message.
		outerActivity.handler.sendMessage(message);
    }

}
