/*
 * Forwards message-list adapter events to the compose activity.
 */
package com.jb.mms.ui;

class MessageListDataSetListener implements MessageListAdapter.OnDataSetChangedListener {
    final ComposeMessageActivity activity;

    MessageListDataSetListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    /**
     * A data-set change only sets a flag, while a content change calls the activity's handler
     * directly.
     */
    public void onDataSetChanged(MessageListAdapter adapter) {
        activity.dataSetChanged = true;
    }

    public void onContentChanged(MessageListAdapter adapter) {
        activity.handleContentChanged();
    }
}
