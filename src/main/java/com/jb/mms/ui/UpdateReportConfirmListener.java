/*
 * Starts the version update from VersionInfo.mUpdateUrl, keeps update reminders on, and closes the
 * update dialog, which also serves as the context.
 */
package com.jb.mms.ui;

import android.view.View;

import com.jb.mms.versionUpdate.VersionUpdate;

class UpdateReportConfirmListener implements View.OnClickListener{
    final UpdateReportDialog dialog;
    UpdateReportConfirmListener(UpdateReportDialog dialog){
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        VersionUpdate.Update(VersionUpdate.VersionInfo.mUpdateUrl,dialog);
        VersionUpdate.setRemindUpadate(true,dialog);
        dialog.finish();
    }
}
