/*
 * On each text change, marks user interaction, copies the new text into the working message, then
 * updates the send button, the counter and the activity's change hook; the other two callbacks do
 * nothing.
 */
package com.jb.mms.ui;

import android.text.Editable;
import android.text.TextWatcher;

class SubjectTextWatcher implements TextWatcher {
    final ComposeMessageActivity activity;

    SubjectTextWatcher(ComposeMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        // Do nothing.
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.onUserInteraction();
        // setText runs before updateSendButtonState so the button state is computed from the new
        // text.
        activity.mWorkingMessage.setText(s);
        activity.updateSendButtonState();
        activity.updateCounter(s, start, before, count);
        activity.onMessageTextChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Don't need to do anything.
    }

}
