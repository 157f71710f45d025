/*
 * Reloads the activity's contact list each time the NotifyModel reports a change.
 */
package com.jb.mms.ui.preference.notification;

class CustomNotifyChangeListener implements
		NotifyModel.OnNotifyModelChangeListener {

	final CustomNotifyActivity activity;

	CustomNotifyChangeListener(CustomNotifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void change() {

		activity.loadContacts();
	}

}
