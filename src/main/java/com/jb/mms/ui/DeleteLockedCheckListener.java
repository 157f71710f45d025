/*
 * Click handler that copies the check box's current state into the delete-thread listener's
 * delete-locked flag, so the flag follows the box after every click.
 */
package com.jb.mms.ui;

import android.view.View;
import android.widget.CheckBox;

final class DeleteLockedCheckListener implements View.OnClickListener {
    final ConversationList.DeleteThreadListener listener;
    final CheckBox box;

    DeleteLockedCheckListener(ConversationList.DeleteThreadListener listener, CheckBox box) {
        this.listener = listener;
        this.box = box;
    }

    public void onClick(View view) {
        listener.setDeleteLockedMessage(box.isChecked());
    }
}
