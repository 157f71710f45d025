/*
 * Reloads the activity's contact list each time the SignModel reports a change.
 */
package com.jb.mms.ui.preference.notification;

import com.jb.mms.ui.preference.SignModel;

class SignChangeListener implements SignModel.OnNotifyModelChangeListener {

	final CustomNotifyActivity activity;

	SignChangeListener(CustomNotifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void change() {
		activity.loadContacts();

	}

}
