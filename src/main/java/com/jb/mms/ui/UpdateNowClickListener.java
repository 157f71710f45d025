/*
 * On any button, starts the update from VersionUpdate.VersionInfo.mUpdateUrl and calls
 * setRemindUpadate with true; unlike ForceUpdateExitListener, it neither finishes the activity nor
 * sets mIsForceExit.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;

import com.jb.mms.versionUpdate.VersionUpdate;


class UpdateNowClickListener implements DialogInterface.OnClickListener {
    final ComposeMessageActivity activity;

    UpdateNowClickListener(ComposeMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        VersionUpdate.Update(VersionUpdate.VersionInfo.mUpdateUrl, activity);
        VersionUpdate.setRemindUpadate(true, activity);
    }

}
