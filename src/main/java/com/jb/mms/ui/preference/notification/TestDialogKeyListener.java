/*
 * Lets the Back key on the notification test dialog stop the test as well.
 */
package com.jb.mms.ui.preference.notification;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.jb.mms.transaction.MessagingNotification;

class TestDialogKeyListener implements DialogInterface.OnKeyListener {
	
	final NotificationTestClickListener owner;

	TestDialogKeyListener(NotificationTestClickListener owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode,
			android.view.KeyEvent event) {
		// cancel the notification and vibration/audio
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			MessagingNotification.cancelTest();
		}
		// Returning false leaves the key to the dialog's default handling, so Back still dismisses
		// the dialog.
		return false;
	}
}
