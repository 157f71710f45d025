/*
 * On a dialog click, starts the update from VersionInfo.mUpdateUrl, then calls
 * setRemindUpadate(true). Which button was pressed is not checked.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;

import com.jb.mms.versionUpdate.VersionUpdate;

class VersionUpdateClickListener implements DialogInterface.OnClickListener {
		final ConversationList list;
		VersionUpdateClickListener(ConversationList aList)	{
			list = aList;
		}
		public void onClick(DialogInterface dialog, int which) {
			VersionUpdate.Update(VersionUpdate.VersionInfo.mUpdateUrl, list);
			VersionUpdate.setRemindUpadate(true,list);
		}
}
