/*
 * Handles the version-check result from ConversationVersionCheckThread on the UI side. It drops
 * the result if the progress dialog is no longer showing. Otherwise it dismisses that dialog. what
 * 1 shows the normal update dialog when VersionInfo.mAction equals NORMAL_VERSON and the action
 * variant otherwise, and what 2 reports that there is no update.
 */
package com.jb.mms.ui;

import android.os.Handler;
import android.os.Message;

import com.jb.mms.versionUpdate.VersionUpdate;

class ConversationVersionHandler extends Handler{
	final ConversationList list;
	ConversationVersionHandler(ConversationList aList){
		list = aList;
	}
	public void handleMessage(Message msg){
		// The static slot is cleared first, so it is released even when the result is dropped.
		ConversationList.versionThread = null;
		if (!list.progressDialog.isShowing()) {
			return;
		}
		list.progressDialog.dismiss();
		switch(msg.what){
		case 1:
			if (VersionUpdate.VersionInfo.mAction == VersionUpdate.VersionInfo.NORMAL_VERSON) {
				list.showUpdateDialog();
			} else {
				list.showUpdateActionDialog();
			}
			break;
		case 2:
			list.showNoUpdateDialog();
			break;
		}
	}
}
