/*
 * On any button, starts the update from the stored mUpdateUrl, calls setRemindUpadate with true,
 * finishes the activity and finally sets the shared static mIsForceExit flag, after the finish
 * call.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;

import com.jb.mms.versionUpdate.VersionUpdate;


class ForceUpdateExitListener implements DialogInterface.OnClickListener {
    final ComposeMessageActivity activity;

    ForceUpdateExitListener(ComposeMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        VersionUpdate.Update(VersionUpdate.VersionInfo.mUpdateUrl, activity);
        VersionUpdate.setRemindUpadate(true, activity);
        activity.finish();
        VersionUpdate.VersionInfo.mIsForceExit = true;
    }

}
