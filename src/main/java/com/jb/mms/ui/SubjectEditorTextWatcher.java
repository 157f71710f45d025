package com.jb.mms.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the working message's subject in step with the subject editor: a subject makes the
 * message an MMS at once ("Send MMS", no SMS counter), and an emptied one an SMS again.
 */
class SubjectEditorTextWatcher implements TextWatcher {
    final ComposeMessageActivity activity;

    SubjectEditorTextWatcher(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.mWorkingMessage.setSubject(s.toString(), true);
        activity.updateSendButtonState();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
