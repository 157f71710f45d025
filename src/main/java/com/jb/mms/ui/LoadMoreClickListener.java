/*
 * Grows the message list adapter by more items, resetting the list instead when the adapter throws
 * IndexOutOfBoundsException, then rebinds the rows on screen and scrolls back to the top.
 */
package com.jb.mms.ui;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
    final ComposeMessageActivity activity;

    LoadMoreClickListener(ComposeMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.mMsgListAdapter.addItemCount();
        } catch (IndexOutOfBoundsException e) {
            activity.resetMessageList();
        }
        int i = activity.mMsgListView.getHeaderViewsCount();
        int k = i;
        // Rebind the visible rows below the list headers.
        while (i < activity.mMsgListView.getChildCount()) {
            // Adapter positions leave out the headers: with one header and five children, children
            // 1 to 4 are rebound to positions 0 to 3.
            activity.mMsgListAdapter.getView(i - k, activity.mMsgListView.getChildAt(i),
                    activity.mMsgListView);
            i++;
        }
        activity.mMsgListView.setSelection(0);
    }

}
