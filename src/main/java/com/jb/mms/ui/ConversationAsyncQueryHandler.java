/*
 * Completion callbacks for the search activity's background queries and deletes, chosen by token.
 * For token 1701, a non-empty search cursor is stored on the activity and activity.pendingTask
 * runs on a new thread to read it. For token 1802, whether the result has rows decides the
 * deleteLocked flag of the delete confirmation. Token 1801 marks a finished delete and refreshes
 * conversation and notification state.
 */
package com.jb.mms.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import com.jb.mms.data.Conversation;
import com.jb.mms.transaction.MessagingNotification;

import java.util.ArrayList;

final class ConversationAsyncQueryHandler extends AsyncQueryHandler {
    final ConversationContentSearchActivity activity;

    public ConversationAsyncQueryHandler(ConversationContentSearchActivity activity, ContentResolver contentResolver) {
        super(contentResolver);
        this.activity = activity;
    }

    @Override
    protected void onDeleteComplete(int token, Object cookie, int result) {
        switch (token) {
            case 1801:
                // After a delete, conversation data is initialised again and both the new-message
                // indicator and the send-failed notification are recomputed.
                Conversation.init(activity);
                MessagingNotification.nonBlockingUpdateNewMessageIndicator(activity, false, false);
                MessagingNotification.updateSendFailedNotification(activity);
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onQueryComplete(int token, Object cookie, final Cursor cursor) {
        switch (token) {
            case 1701:
                // A non-empty cursor passes to the activity and its worker thread, which closes
                // it. An empty cursor is closed here because nothing else will read it.
                if (cursor != null && cursor.getCount() > 0) {
                    activity.cursor = cursor;
                    Thread t = new Thread(activity.pendingTask);
                    t.start();
                } else if (cursor != null) {
                    cursor.close();
                }
                break;
            case 1802:
                // The cookie must be the ArrayList<Long> of thread ids passed when the query was
                // started; the cast is unchecked and fails on any other type.
                ArrayList<Long> ids = (ArrayList<Long>) cookie;
                // The cursor is needed only for its row count: any row at all sets deleteLocked to
                // true. The cursor is closed before the dialog is shown.
                boolean deleteLocked = cursor != null && cursor.getCount() > 0;
                if (cursor != null) {
                    cursor.close();
                }
                ConversationList.deleteThreadWithDialogConfirm(ids, activity.queryHandler, activity, deleteLocked);
                break;
            default:
                break;
        }
    }
}
