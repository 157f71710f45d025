/*
 * Dispatches clicks on the popup's views to SmsPopupActivity: reply sends and compose opens at
 * once, while call and delete first ask for confirmation.
 */
package com.jb.mms.smspopup;

import android.view.View;

class ActivityClickListener implements View.OnClickListener {
	final SmsPopupActivity activity;

	ActivityClickListener(SmsPopupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (v.equals(activity.sendReplyButton)) {
			activity.quickReply();
		} else if (v.equals(activity.composeLayout)) {
			activity.openCompose();
		} else if (v.equals(activity.callLayout)) {
			activity.showConfirmDialog(PendingAction.CALL);
		} else if (v.equals(activity.deleteButton)) {
			activity.showConfirmDialog(PendingAction.DELET_MESSAGE);
		} else if (v.equals(activity.contactImage)) {
			// Tapping the contact photo asks to call, the same as the call area.
			activity.showConfirmDialog(PendingAction.CALL);
		}
	}

}
