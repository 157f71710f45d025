/*
 * Answers the rate-limit confirmation with false when its button is clicked.
 */
package com.jb.mms.ui;

import android.view.View;

class RateLimitRejectClickListener implements View.OnClickListener {
    final ConfirmRateLimitActivity activity;

    RateLimitRejectClickListener(ConfirmRateLimitActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.sendAnswer(false);
    }
}
