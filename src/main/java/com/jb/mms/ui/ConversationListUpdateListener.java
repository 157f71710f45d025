/*
 * Dialog button handler that starts the update from VersionInfo.mUpdateUrl, turns update reminders
 * back on, finishes the conversation list and sets the static force-exit flag.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;

import com.jb.mms.versionUpdate.VersionUpdate;
import com.jb.mms.versionUpdate.VersionUpdate.VersionInfo;

class ConversationListUpdateListener implements DialogInterface.OnClickListener {
    final ConversationList list;

    ConversationListUpdateListener(ConversationList list) {
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        VersionUpdate.Update(VersionInfo.mUpdateUrl, list);
        VersionUpdate.setRemindUpadate(true, list);
        list.finish();
        VersionInfo.mIsForceExit = true;
    }
}
