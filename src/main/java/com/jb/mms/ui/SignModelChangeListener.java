/*
 * Forwards each change notification from SignModel to the activity's onSignChanged, passing no
 * data of its own along.
 */
package com.jb.mms.ui;

import com.jb.mms.ui.preference.SignModel;

class SignModelChangeListener implements SignModel.OnNotifyModelChangeListener {
    final ComposeMessageActivity activity;

    SignModelChangeListener(ComposeMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void change() {
        activity.onSignChanged();
    }

}
