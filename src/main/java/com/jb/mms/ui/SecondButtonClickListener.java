/*
 * Sets RESULT_CANCELED and closes the recent-calls list.
 */
package com.jb.mms.ui;

import android.app.Activity;
import android.view.View;

/**
 * Cancel of the recent calls tab.
 */
class SecondButtonClickListener implements View.OnClickListener {
    final RecentsList list;

    SecondButtonClickListener(RecentsList list) {
        this.list = list;
    }

    public void onClick(View v) {
        // Inside a tab host the parent activity returns the result to the caller, so it is set
        // there; a standalone list sets its own.
        if (list.getParent() == null) {
            list.setResult(Activity.RESULT_CANCELED);
        } else {
            list.getParent().setResult(Activity.RESULT_CANCELED);
        }
        list.finish();
    }
}
