/*
 * On its dialog button, removes the dialog's selected entries, then reopens the editor for the
 * dialog's mode with the dialog's names and keys.
 */
package com.jb.mms.ui.preference.notification;

import android.content.DialogInterface;

import com.jb.mms.ui.preference.SignModelUtil;

class RemoveDialogClickListener implements
		DialogInterface.OnClickListener {

	final CustomNotifyDialog dialog;

	RemoveDialogClickListener(CustomNotifyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The field is reached through this.dialog because the dialog parameter shadows it; only
		// modes 0 and 2 act.
		switch (this.dialog.mode) {
		case 0:
			this.dialog.removeSelected();
			NotifyModelDBUtil
					.goActionNotificationPreference(this.dialog.context,
							this.dialog.names, this.dialog.keys);
			break;
		case 2:
			this.dialog.removeSelected();
			SignModelUtil.showSignDialog(this.dialog.context, this.dialog.names,
					this.dialog.keys);
			break;
		}
	}
}
