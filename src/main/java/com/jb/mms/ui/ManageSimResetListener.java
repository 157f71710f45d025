/*
 * Sets ManageSimMessages to state 2 and deletes all SIM messages, for whichever dialog button it
 * is attached to.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;

class ManageSimResetListener implements DialogInterface.OnClickListener {
	final ManageSimMessages messages;
	
	ManageSimResetListener(ManageSimMessages aMessages) {
		messages = aMessages;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		messages.updateState(2);
		messages.deleteAllMessages();
	}
};
