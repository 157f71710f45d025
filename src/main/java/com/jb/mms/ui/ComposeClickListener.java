/*
 * On any click, asks the activity to load more messages, passing false to loadMoreMessages; the
 * clicked view is not used.
 */
package com.jb.mms.ui;

import android.view.View;

class ComposeClickListener implements View.OnClickListener {
    final ComposeMessageActivity activity;

    ComposeClickListener(ComposeMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadMoreMessages(false);
    }

}
