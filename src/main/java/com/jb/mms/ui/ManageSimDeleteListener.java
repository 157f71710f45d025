/*
 * Dialog listener that sets ManageSimMessages to state 2 and then deletes the SIM message using
 * the cursor given at construction.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;
import android.database.Cursor;

class ManageSimDeleteListener implements DialogInterface.OnClickListener {
	
	final ManageSimMessages messages;
	final Cursor cursor;
	
	ManageSimDeleteListener(ManageSimMessages aMessages, Cursor aCursor) {
		messages = aMessages;
		cursor = aCursor;
	}
	
	/**
	 * which is ignored, so any button this listener is attached to performs the deletion.
	 */
	public void onClick(DialogInterface dialog, int which) {
		messages.updateState(2);
		messages.deleteMessage(cursor);
	}
};
