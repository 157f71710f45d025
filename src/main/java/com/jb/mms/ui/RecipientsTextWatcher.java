/*
 * Keeps the working message in step with the recipients editor: after each edit it copies the
 * numbers and the email flag into the working message, notifies the activity, refreshes the title
 * when the entry ends in a comma, and updates the send button. Every text change also counts as
 * user interaction.
 */
package com.jb.mms.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.jb.mms.util.Loger;

class RecipientsTextWatcher implements TextWatcher {
    final ComposeMessageActivity activity;

    RecipientsTextWatcher(ComposeMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.isRecipientsEditorVisible()) {
            // Recipients and the email flag are stored before onRecipientsChanged and
            // updateSendButtonState run, so both see the new recipients.
            activity.mWorkingMessage.setWorkingRecipients(activity.mRecipientsEditor.getNumbers());

            activity.mWorkingMessage.setHasEmail(activity.mRecipientsEditor.containsEmail(), true);
            activity.onRecipientsChanged();
            int len = s.length();
            // Skip trailing spaces; a trailing comma completes a recipient.
            for (int i = len - 1; i >= 0; i--) {
                char c = s.charAt(i);
                if (c == ' ') {
                    continue;
                } else if (c == ',') {
                    activity.updateTitle(activity.mConversation.getRecipients());
                    break;
                } else {
                    break;
                }
            }

            activity.updateSendButtonState();
        } else {
            IllegalStateException e = new IllegalStateException(
                    "afterTextChanged called with invisible mRecipientsEditor");
            Loger.w("Mms/compose",
                    "RecipientsWatcher: afterTextChanged called with invisible mRecipientsEditor");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        // Do nothing.
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.onUserInteraction();
    }

}
