/*
 * Sends action 20 to the compose activity whenever the bound view is clicked.
 */
package com.jb.mms.ui;

import android.view.View;

class ComposeActionClickListener implements View.OnClickListener {
    final ComposeMessageActivity activity;
    ComposeActionClickListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.handleAction(20);
    }
}
