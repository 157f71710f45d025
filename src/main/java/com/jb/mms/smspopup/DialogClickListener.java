/*
 * Handles the confirmation dialog: on the positive button it performs the activity's pending
 * action, a call or a delete; other buttons and pending actions do nothing.
 */
package com.jb.mms.smspopup;

import android.content.DialogInterface;

class DialogClickListener implements android.content.DialogInterface.OnClickListener {
	
	final SmsPopupActivity activity;
	
	DialogClickListener(SmsPopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			if (activity.pendingAction == PendingAction.CALL) {
				activity.callContact();
			} else if (activity.pendingAction == PendingAction.DELET_MESSAGE) {
				activity.deleteCurrentMessage();
			}
		}
	}

}
