package com.jb.mms.ui;

import android.view.KeyEvent;
import android.view.View;

class SubjectBackspaceKeyListener implements View.OnKeyListener {
    final ComposeMessageActivity activity;

    SubjectBackspaceKeyListener(ComposeMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only a key-down delete on an already empty subject is consumed; every other key passes
        // through to the editor.
        boolean handled = false;
        // Acting on key-down alone keeps one press from firing twice.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (activity.mSubjectTextEditor.length() == 0) {
                    // The user has removed all the text in the subject
                    // field. Get rid of the subject view and clean up the
                    // subject in the WorkingMessage.
                    activity.showSubjectEditor(false);
                    activity.mWorkingMessage.setSubject(null, true);
                    handled = true;
                }
            }
        }
        return handled;
    }

}
