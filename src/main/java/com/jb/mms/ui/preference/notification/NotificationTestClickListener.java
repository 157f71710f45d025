/*
 * Fires a test notification when its preference is clicked, then shows a dialog whose OK button
 * and Back key both cancel that test through MessagingNotification.
 */
package com.jb.mms.ui.preference.notification;

import android.app.AlertDialog;
import android.preference.Preference;

import com.jb.mms.R;
import com.jb.mms.transaction.MessagingNotification;

class NotificationTestClickListener implements
		Preference.OnPreferenceClickListener {

	final ActionNotificationPreference preference;

	NotificationTestClickListener(ActionNotificationPreference preference) {
		this.preference = preference;
	}

	@Override
	public boolean onPreferenceClick(Preference pref) {
		MessagingNotification.notifyTest();

		// The builder takes preference as its Context, so ActionNotificationPreference must be
		// one.
		new AlertDialog.Builder(preference)
				.setTitle(R.string.alert_dialog_notification_test)
				.setMessage(
						R.string.alert_dialog_notification_test_message)
				.setPositiveButton(android.R.string.ok,
						new TestDialogCancelListener(this))
				.setOnKeyListener(new TestDialogKeyListener(this)).show();

		// Returning true consumes the click.
		return true;
	}
	

}
