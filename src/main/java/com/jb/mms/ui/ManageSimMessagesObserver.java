/*
 * Refreshes the SIM message list on every content change, whether or not the change came from this
 * app; onChange is delivered on the given Handler.
 */
package com.jb.mms.ui;

import android.database.ContentObserver;
import android.os.Handler;

class ManageSimMessagesObserver extends ContentObserver {
	final ManageSimMessages messages;
	ManageSimMessagesObserver(ManageSimMessages aMessages, Handler handler) {
		super(handler);
		messages = aMessages;
	}
	
	public void onChange(boolean selfChange) {
		messages.refreshMessages();
	}
}
