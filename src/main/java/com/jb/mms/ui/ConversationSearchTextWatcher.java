package com.jb.mms.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Reruns the filter search shortly after the typing stops: each change replaces the pending run.
 */
class ConversationSearchTextWatcher implements TextWatcher {
    final ConversationContentSearchActivity activity;

    ConversationSearchTextWatcher(ConversationContentSearchActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable s) {
        activity.handler.removeMessages(0);
        activity.handler.sendEmptyMessageDelayed(0, 300);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
