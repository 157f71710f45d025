package com.jb.mms.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

/**
 * Moves focus to the message body when the user picks a suggestion and the editor then holds
 * exactly one recipient.
 */
class RecipientItemClickListener implements AdapterView.OnItemClickListener {
    final ComposeMessageActivity activity;

    RecipientItemClickListener(ComposeMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        if (activity.mRecipientsEditor.getRecipientCount() == 1) {
            // The user is selecting the only recipient; move the focus on
            // so that they can type.
            InputMethodManager inputManager = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // A null input method manager counts as not fullscreen, so focus still moves.
            if (inputManager == null || !inputManager.isFullscreenMode()) {
                // While the input method is in fullscreen mode the focus is
                // left alone, so the user can keep typing in the extracted
                // text window.
                activity.mTextEditor.requestFocus();
            }
        }
    }

}
