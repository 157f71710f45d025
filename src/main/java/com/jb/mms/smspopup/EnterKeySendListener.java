/*
 * Triggers the activity's quick reply from the reply field's editor actions.
 */
package com.jb.mms.smspopup;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Send the message
 * 
 */
class EnterKeySendListener implements TextView.OnEditorActionListener {
	final SmsPopupActivity activity;

	EnterKeySendListener(SmsPopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		boolean ret = false;
		// A null event means an editor action, not a key, so always send.
		if (event != null) {
			boolean enterSendEnabled = activity.defaultPrefs.getBoolean(
					"pref_key_enter_send", false);
			// Keys send only with the enter-send preference on and Shift not held.
			if (!event.isShiftPressed() && enterSendEnabled) {
				activity.quickReply();
				ret = true;
			}
		} else {
			activity.quickReply();
			ret = true;
		}

		return ret;
	}
}
