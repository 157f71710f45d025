/*
 * Saves the reminder choice from the checkbox and closes the dialog: a checked box turns update
 * reminders off, and an unchecked box leaves them on. No update is started here.
 */
package com.jb.mms.ui;

import android.view.View;
import android.widget.CheckBox;

import com.jb.mms.versionUpdate.VersionUpdate;

class UpdateReportRemindListener implements View.OnClickListener{
    final UpdateReportDialog dialog;
    final CheckBox checkBox;
    UpdateReportRemindListener(UpdateReportDialog dialog, CheckBox checkBox){
        this.dialog = dialog;
        this.checkBox = checkBox;
    }
    
    @Override
    public void onClick(View view) {
        if (checkBox.isChecked()) {
            VersionUpdate.setRemindUpadate(false,dialog);
        } else {
            VersionUpdate.setRemindUpadate(true,dialog);
        }
        dialog.finish();
    }
}
