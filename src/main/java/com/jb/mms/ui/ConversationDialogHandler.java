/*
 * Takes the result of ConversationVoteThread on the UI side. Message 3 shows the vote dialog and 4
 * the failure dialog, but only while the progress dialog is still showing.
 */
package com.jb.mms.ui;

import android.os.Handler;
import android.os.Message;

class ConversationDialogHandler extends Handler{
	final ConversationList list;
	ConversationDialogHandler(ConversationList aList){
		list = aList;
	}
	public void handleMessage(Message msg){
		// The static slot is cleared before the visibility check, so it is released even when the
		// result is dropped.
		ConversationList.voteThread = null;
		if (!list.progressDialog.isShowing()) {
			return;
		}
		list.progressDialog.dismiss();
		switch(msg.what){
		case 3:
			list.showVoteDialog();
			break;
		case 4:
			list.showVoteFailedDialog();
			break;
		}
	}
}
