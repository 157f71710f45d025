/*
 * Passes the fixed text it was built with to the activity's onTextItemClick on each click.
 */
package com.jb.mms.ui;

import android.view.View;

class ComposeTextClickListener implements View.OnClickListener {
    final ComposeMessageActivity activity;
    final CharSequence text;

    ComposeTextClickListener(ComposeMessageActivity activity, CharSequence text) {
        this.activity = activity;
        this.text = text;
    }

    public void onClick(View v) {
        activity.onTextItemClick(text);
    }
}
