package com.jb.mms.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import com.jb.mms.data.Conversation;
import com.jb.mms.transaction.MessagingNotification;
import com.jb.mms.util.Loger;

import java.util.ArrayList;

/**
 * The back-end asynchronous query handler for the threads list.
 */
final class ConversationQueryHandler extends AsyncQueryHandler {
	final ConversationList list;
	public ConversationQueryHandler(ConversationList aList, ContentResolver contentResolver) {
		super(contentResolver);
		list = aList;
	}
	
	@Override
	protected void onDeleteComplete(int token, Object cookie, int result) {
		switch (token) {
		// 1801 is the delete token used by DeleteThreadRunnable.
		case 1801:
			// Make sure the conversation cache reflects the threads in the DB.
			Conversation.init(list);
			// Update the notification for new messages since they
			// may be deleted.
			MessagingNotification.nonBlockingUpdateNewMessageIndicator(list,
					false, false);
			// Update the notification for failed messages since they
			// may be deleted.
			MessagingNotification.updateSendFailedNotification(list);

			// Runs last, after the conversation cache and notifications have been refreshed.
			list.onThreadsDeleted();
			break;
		}
	}
	
	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		switch (token) {
		case 1701:
			if (Loger.isT()) {
				Loger.e("TT", "ConversationList onQueryComplete()---start");
			}
			
			// handleQueryResult sees the cursor before the adapter takes it over.
			list.handleQueryResult(cursor);

			list.listAdapter.changeCursor(cursor);

			list.setProgressBarIndeterminateVisibility(false);

			// Only on the first query after the flag was set.
			if (list.needToMarkAsSeen) {
				list.needToMarkAsSeen = false;

				// Reset all threads in a single operation.
				// 标记所有会话为已查看
				Conversation.markAllConversationsAsSeen(list
						.getApplicationContext());
				// 异步删除无用会话
				Conversation.asyncDeleteObsoleteThreads(list.queryHandler,
						1803);
			}
			if (Loger.isT()) {
				Loger.e("TT", "ConversationList onQueryComplete()---end");
			}
			break;
		case 1802:
			// The cookie is the list of thread ids to delete, or null for all. The last argument
			// is true only for a non-null cursor with at least one row.
			ArrayList<Long> cookieThreadIds = (ArrayList<Long>) cookie;
			if (cookieThreadIds == null) {
				ConversationList.deleteThreadWithDialogConfirm(null, list.queryHandler, list,
						cursor != null && cursor.getCount() > 0);
			} else {
				ConversationList.deleteThreadWithDialogConfirm(cookieThreadIds, list.queryHandler, list,
						cursor != null && cursor.getCount() > 0);
			}
			if (cursor != null) {
				cursor.close();
			}
			break;
		default:
			Loger.e("ConversationList", "onQueryComplete called with unknown token " + token);
		}

	}
}
