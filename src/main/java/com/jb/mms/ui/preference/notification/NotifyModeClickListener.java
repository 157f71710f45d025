/*
 * Dispatches clicks on the contact screen's buttons and tabs, moving the activity in and out of
 * the isEmpty checking state and between modes 0, 1 and 2.
 */
package com.jb.mms.ui.preference.notification;

import android.view.View;

class NotifyModeClickListener implements View.OnClickListener {
	final CustomNotifyActivity activity;

	NotifyModeClickListener(CustomNotifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.equals(activity.addButton)) {
			activity.deleteSelectedContacts();
		} else if (v.equals(activity.importButton)) {
			// Importing also leaves the checking state if it was on, clearing any marks.
			activity.pickContacts();
			if (activity.isEmpty) {
				activity.isEmpty = false;
				activity.updateEmptyState();
				activity.clearSelection();
			}
		} else if (v.equals(activity.deleteButton)) {
			// deleteButton only enters the checking state; the adapter refresh makes the
			// checkboxes appear.
			if (!activity.isEmpty) {
				activity.isEmpty = true;
				activity.updateEmptyState();
				activity.adapter.notifyDataSetChanged();
			}
		} else if (v.equals(activity.cancelButton)) {
			activity.clearSelection();
			activity.isEmpty = false;
			activity.updateEmptyState();
		} else if (v.equals(activity.notifyTab)) {
			// Tabs are ignored while rows are being checked, and the tab of the current mode does
			// nothing, so contacts reload only on a real switch.
			if (!activity.isEmpty) {
				if (activity.mode != 0) {
					activity.mode = 0;
					activity.updateTabBackgrounds();
					activity.loadContacts();
					activity.importButton.setEnabled(true);
					activity.deleteButton.setEnabled(true);
				}
			}
		} else if (v.equals(activity.chatroomTab)) {
			if (!activity.isEmpty) {
				if (activity.mode != 1) {
					activity.mode = 1;
					activity.updateTabBackgrounds();
					activity.loadContacts();
					// Mode 1 disables import and delete; switching to mode 0 or mode 2 enables
					// them again.
					activity.importButton.setEnabled(false);
					activity.deleteButton.setEnabled(false);
				}
			}
		} else if (v.equals(activity.signedTab)) {
			if (!activity.isEmpty) {
				if (activity.mode != 2) {
					activity.mode = 2;
					activity.updateTabBackgrounds();
					activity.loadContacts();
					activity.importButton.setEnabled(true);
					activity.deleteButton.setEnabled(true);
				}
			}
		}
	}
}
