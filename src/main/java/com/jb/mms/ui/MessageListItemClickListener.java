/*
 * Passes list item clicks to the clicked MessageListItem.
 */
package com.jb.mms.ui;

import android.view.View;
import android.widget.AdapterView;

class MessageListItemClickListener implements AdapterView.OnItemClickListener {
    final ComposeMessageActivity activity;

    MessageListItemClickListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows of any other view type are ignored, so only MessageListItem rows react to a click.
        if ((view != null) && (view instanceof MessageListItem)) {
            ((MessageListItem) view).onMessageListItemClick();
        }
    }
}
