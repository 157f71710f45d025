/*
 * Forwards a confirmed list dialog to the owning SecurityPreference, passing it the dialog's
 * ListView so the preference can read the checked items.
 */
package com.jb.mms.ui.security;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

class ListDialogClickListener implements DialogInterface.OnClickListener {
	final SecurityPreference preference;

	ListDialogClickListener(SecurityPreference prefs) {
		preference = prefs;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		AlertDialog alertdialog = (AlertDialog) dialog;
		// The list is found by resource id inside the dialog's own views.
		ListView listview = (ListView) alertdialog.findViewById(2131230751);

		this.preference.onListDialogConfirmed(listview);
	}
}
