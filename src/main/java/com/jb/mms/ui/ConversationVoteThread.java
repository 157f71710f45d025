/*
 * Fetches vote options off the UI thread and sends the outcome to ConversationList's voteHandler:
 * what 3 when options exist, or 4 when GetOptions returns null.
 */
package com.jb.mms.ui;

import android.os.Message;

import com.jb.mms.vote.Vote;

class ConversationVoteThread extends Thread {
	final ConversationList list;
	
	ConversationVoteThread(ConversationList aList) {
		list = aList;
	}
	
	public void run() {
		Message msg = list.uiHandler.obtainMessage();
		list.voteOptions = Vote.GetInstance(list.getApplicationContext()).GetOptions();
		// voteOptions and voteVersion are both assigned on the list before the message is sent.
		if (list.voteOptions != null) {
			msg.what = 3;
			list.voteVersion = Vote.GetInstance(list.getApplicationContext()).getVoteVersion();
			list.voteHandler.sendMessage(msg);
		} else {
			msg.what = 4;
			list.voteHandler.sendMessage(msg);
		}
	}
}
