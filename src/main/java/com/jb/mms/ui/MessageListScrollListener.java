package com.jb.mms.ui;

import android.widget.AbsListView;

/**
 * Told after every layout and scroll of the compose screen's message list, so rows bound since
 * then follow the screen's state (check boxes in batch delete mode, the load-more bar).
 */
class MessageListScrollListener implements AbsListView.OnScrollListener {
    final ComposeMessageActivity activity;

    MessageListScrollListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        activity.onMessageListLaidOut();
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Nothing to do: onScroll follows every change of the shown rows.
    }
}
