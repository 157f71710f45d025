/*
 * On any dialog button, reads the remind check box from the given view and stores the reverse of
 * its state through setRemindUpadate: checked stores false, unchecked stores true.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.jb.mms.R;
import com.jb.mms.versionUpdate.VersionUpdate;

class RemindCheckClickListener implements DialogInterface.OnClickListener {
    final ComposeMessageActivity activity;
    final View view;

    RemindCheckClickListener(ComposeMessageActivity activity, View view) {
        super();
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The view must contain R.id.remindcheckbox; otherwise findViewById returns null and
        // isChecked throws.
        CheckBox checkBox = (CheckBox) (view.findViewById(R.id.remindcheckbox));
        if (checkBox.isChecked()) {
            VersionUpdate.setRemindUpadate(false, activity);
        } else {
            VersionUpdate.setRemindUpadate(true, activity);
        }
    }

}
