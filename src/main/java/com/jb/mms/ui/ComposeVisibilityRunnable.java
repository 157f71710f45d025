/*
 * Sets the compose area from one flag: the flag goes to the send button's draft state and to the
 * rich edit view, and true hides the text counter while false shows and recounts it.
 */
package com.jb.mms.ui;

import android.view.View;

class ComposeVisibilityRunnable implements Runnable {
    final ComposeMessageActivity activity;
    final boolean visible;

    ComposeVisibilityRunnable(ComposeMessageActivity activity, boolean visible) {
        super();
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void run() {
        activity.setSendButtonStateToDraft(visible);
        activity.updateRichEditViewEnable(visible);
        if (visible) {
            activity.mTextCounter.setVisibility(View.INVISIBLE);
        } else {
            activity.mTextCounter.setVisibility(View.VISIBLE);
            // The whole text is recounted as one insertion from index 0: for 'hello' the call is
            // updateCounter(text, 0, 0, 5).
            activity.updateCounter(activity.mWorkingMessage.getText(), 0, 0,
                    activity.mWorkingMessage.getText().length());
        }
    }

}
