/*
 * Opens the owning preference screen's icon dialog when its preference is clicked.
 */
package com.jb.mms.ui.preference.notification;

import android.preference.Preference;

class ActionPreferenceClickListener implements
		Preference.OnPreferenceClickListener {

	final ActionNotificationPreference preference;
	ActionPreferenceClickListener(ActionNotificationPreference preference) {
		this.preference = preference;
	}

	@Override
	public boolean onPreferenceClick(Preference arg0) {
		
		preference.showIconDialog();
		// Returning true tells the framework the click was handled.
		return true;
	}

}
