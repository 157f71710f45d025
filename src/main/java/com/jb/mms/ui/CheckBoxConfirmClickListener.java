/*
 * Copies the checkbox's checked state into a pending delete listener on every click.
 */
package com.jb.mms.ui;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxConfirmClickListener implements View.OnClickListener {
    final ComposeMessageActivity activity;
    final DeleteMessagesClickListener deleteListener;
    final CheckBox checkBox;

    CheckBoxConfirmClickListener(ComposeMessageActivity activity, DeleteMessagesClickListener deleteListener, CheckBox checkBox) {
        this.activity = activity;
        this.deleteListener = deleteListener;
        this.checkBox = checkBox;
    }

    public void onClick(View v) {
        // The flag is overwritten on each tick, so the delete uses whatever state the box had when
        // confirmed.
        deleteListener.setIncludeLocked(checkBox.isChecked());
    }
}
