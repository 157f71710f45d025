/*
 * Handles the OK button of the notification test dialog by cancelling the test started in
 * NotificationTestClickListener.
 */
package com.jb.mms.ui.preference.notification;

import android.content.DialogInterface;

import com.jb.mms.transaction.MessagingNotification;

class TestDialogCancelListener implements
		DialogInterface.OnClickListener {
	final NotificationTestClickListener owner;

	TestDialogCancelListener(NotificationTestClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// cancel the notification and vibration/audio
		MessagingNotification.cancelTest();
	}

}
