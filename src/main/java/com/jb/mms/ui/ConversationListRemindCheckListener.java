/*
 * Dialog button handler that reads the R.id.checkbox inside the given view and stores the opposite
 * as the update-remind setting: checked turns reminders off, unchecked turns them on.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.jb.mms.R;
import com.jb.mms.versionUpdate.VersionUpdate;

class ConversationListRemindCheckListener implements DialogInterface.OnClickListener {
    final ConversationList list;
    final View view;

    ConversationListRemindCheckListener(ConversationList list, View view) {
        this.list = list;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The view passed in must contain R.id.checkbox; otherwise findViewById returns null and
        // isChecked throws.
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        if (checkBox.isChecked()) {
            VersionUpdate.setRemindUpadate(false, list);
        } else {
            VersionUpdate.setRemindUpadate(true, list);
        }
    }
}
