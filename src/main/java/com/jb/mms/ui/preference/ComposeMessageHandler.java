/*
 * Dispatches activity messages. MSG_BG_RESET carries a file path for applyPreference,
 * MSG_FRAME_CHANGED carries a boxed int type for resetBackground, and other codes are ignored.
 */
package com.jb.mms.ui.preference;

import android.os.Handler;
import android.os.Message;

class ComposeMessageHandler extends Handler {

    final ComposeMessagePreferenceActivity outerActivity;
    ComposeMessageHandler(ComposeMessagePreferenceActivity a) {
        outerActivity = a;
    }

    @Override
    public void handleMessage(Message msg) {
		if (msg.what == ComposeMessagePreferenceActivity.MSG_BG_RESET) {
			String filePath = (String) msg.obj;
			outerActivity.applyPreference(filePath);
		} else if (msg.what == ComposeMessagePreferenceActivity.MSG_FRAME_CHANGED) {
			// obj must be an Integer here: any other type fails the cast, and a null obj fails
			// when unboxed.
			int type = (Integer) msg.obj;
			outerActivity.resetBackground(type);
		}
    }

}
