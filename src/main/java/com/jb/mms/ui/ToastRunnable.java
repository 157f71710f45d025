/*
 * When run, shows a long toast with the no_sim_info_error_match_to_send message on the activity;
 * it takes no arguments, so the text never changes.
 */
package com.jb.mms.ui;

import android.widget.Toast;

import com.jb.mms.R;

class ToastRunnable implements Runnable {
    final ComposeMessageActivity activity;

    ToastRunnable(ComposeMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, R.string.no_sim_info_error_match_to_send,
                Toast.LENGTH_LONG).show();
    }

}
