/*
 * Runnable for ConfirmRateLimitActivity that answers the rate-limit confirmation with false,
 * logging first when Loger.isD() is on.
 */
package com.jb.mms.ui;

import com.jb.mms.util.Loger;

class ConfirmRateLimitTask implements Runnable {
    final ConfirmRateLimitActivity activity;

    ConfirmRateLimitTask(ConfirmRateLimitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (Loger.isD()) {
            Loger.v("ConfirmRateLimitActivity", "Runnable executed.");
        }

        activity.sendAnswer(false);
    }
}
