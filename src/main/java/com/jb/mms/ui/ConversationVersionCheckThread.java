/*
 * Checks for a new version off the UI thread and reports to ConversationList's versionHandler:
 * what 1 on success, 2 otherwise.
 */
package com.jb.mms.ui;

import android.os.Message;

import com.jb.mms.versionUpdate.VersionUpdate;

class ConversationVersionCheckThread extends Thread {
	final ConversationList list;
	
	ConversationVersionCheckThread(ConversationList aList) {
		list = aList;
	}
	
	public void run() {
		// The message comes from uiHandler but is sent through versionHandler, which becomes its
		// target.
		Message msg = list.uiHandler.obtainMessage();
		// Any result other than CHECKVERSION_SUCCEED is reported as 2.
		if (VersionUpdate.CheckVerson(list) == VersionUpdate.CHECKVERSION_SUCCEED) {
			msg.what = 1;
			list.versionHandler.sendMessage(msg);
		} else {
			msg.what = 2;
			list.versionHandler.sendMessage(msg);
		}
	}
}
