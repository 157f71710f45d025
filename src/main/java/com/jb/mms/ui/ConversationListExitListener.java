/*
 * Dialog button handler that finishes the conversation list and then sets the static
 * VersionInfo.mIsForceExit flag, which stays set after the activity closes.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;

import com.jb.mms.versionUpdate.VersionUpdate.VersionInfo;

class ConversationListExitListener implements DialogInterface.OnClickListener {
    final ConversationList list;

    ConversationListExitListener(ConversationList list) {
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        list.finish();
        VersionInfo.mIsForceExit = true;
    }
}
