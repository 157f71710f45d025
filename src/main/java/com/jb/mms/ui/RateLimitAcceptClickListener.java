/*
 * Answers the rate-limit confirmation with true when its button is clicked.
 */
package com.jb.mms.ui;

import android.view.View;

class RateLimitAcceptClickListener implements View.OnClickListener {
    final ConfirmRateLimitActivity activity;

    RateLimitAcceptClickListener(ConfirmRateLimitActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.sendAnswer(true);
    }
}
