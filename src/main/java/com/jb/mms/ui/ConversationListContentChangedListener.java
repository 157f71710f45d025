/*
 * Forwards the conversation adapter's content-changed callback to the list, which then calls
 * refreshConversations.
 */
package com.jb.mms.ui;

class ConversationListContentChangedListener implements ConversationListAdapter.OnContentChangedListener {
    final ConversationList list;

    ConversationListContentChangedListener(ConversationList list) {
        this.list = list;
    }

    @Override
    public void onContentChanged(ConversationListAdapter adapter) {
        list.refreshConversations();
    }
}
