/*
 * On any button, finishes the activity and then sets the static
 * VersionUpdate.VersionInfo.mIsForceExit flag to true, a value shared across the whole process.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;

import com.jb.mms.versionUpdate.VersionUpdate;

class ExitClickListener implements DialogInterface.OnClickListener {
    final ComposeMessageActivity activity;

    ExitClickListener(ComposeMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
        VersionUpdate.VersionInfo.mIsForceExit = true;
    }

}
