/*
 * Keeps the send-reply button enabled only while the reply box holds text, checking after each
 * edit.
 */
package com.jb.mms.smspopup;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Used to enable the quick reply button when there is text in the reply
 * textbox
 * 
 */
class ReplyTextWatcher implements TextWatcher {
	final SmsPopupActivity activity;

	ReplyTextWatcher(SmsPopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		boolean replyEnabled = activity.sendReplyButton.isEnabled();
		// The text is read from the activity's reply field, not from s.
		String text = activity.replyEditText.getText().toString();

		if (text == null || text.equals("")) {
			// setEnabled runs only when the state changes: typing a first letter enables the
			// button, and deleting the last one disables it.
			if (replyEnabled) {
				activity.sendReplyButton.setEnabled(false);
			}
		} else {
			if (!replyEnabled) {
				activity.sendReplyButton.setEnabled(true);
			}
		}
	}

}
