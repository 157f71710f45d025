/*
 * Starts deleting the conversations chosen in a DeleteThreadListener and updates DraftCache to
 * match. A null id list deletes every thread and refreshes the whole draft cache. One id uses a
 * single-thread delete and more ids use a batch delete. An empty list does nothing. Each delete
 * goes through the listener's handler with its deleteLocked flag and token 1801, the delete token
 * ConversationQueryHandler.onDeleteComplete reacts to.
 */
package com.jb.mms.ui;

import com.jb.mms.data.Conversation;
import com.jb.mms.util.DraftCache;

class DeleteThreadRunnable implements Runnable {
	final ConversationList.DeleteThreadListener listener;
	
	DeleteThreadRunnable(ConversationList.DeleteThreadListener aListener) {
		listener = aListener;
	}
	
	public void run() {
		if (listener.threadIds == null) {
			// 删除全部
			Conversation.startDeleteAll(listener.handler,
					1801,listener.deleteLocked);
			DraftCache.getInstance().refresh();
		} else if (listener.threadIds.size() == 1) {
			Conversation.startDelete(listener.handler,
					1801,listener.deleteLocked, (Long) listener.threadIds.get(0));
			// Draft state is cleared right after the delete is started, not when it completes.
			DraftCache.getInstance().setDraftState((Long) listener.threadIds.get(0),false);
		} else if (listener.threadIds.size() > 1) {
			Conversation.startDeleteByThreadIds(listener.handler,
					1801,listener.deleteLocked, listener.threadIds);
			for (Long threadId : listener.threadIds) {
				DraftCache.getInstance().setDraftState(threadId,false);
			}
		}
	}

}
