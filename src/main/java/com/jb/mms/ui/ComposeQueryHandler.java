/*
 * Receives completion callbacks for asynchronous deletes and queries started on the compose screen
 * and applies them to the shared activity's fields. Delete completions for tokens 1801 and 9700
 * report the deletion and may discard the draft and close the screen. Query completions first
 * update the load-more control, then for token 9527 install the message cursor and restore a
 * requested selection, and for token 1802 pass a row check to the thread-delete confirmation. Many
 * steps guard against the activity's adapter, editor, list or working message being null.
 */
package com.jb.mms.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.jb.mms.data.Conversation;
import com.jb.mms.util.Loger;

import java.util.ArrayList;

final class ComposeQueryHandler extends AsyncQueryHandler {
    final ComposeMessageActivity activity;

    public ComposeQueryHandler(ComposeMessageActivity activity, ContentResolver contentResolver) {
        super(contentResolver);
        this.activity = activity;
    }

    /**
     * result is the number of rows deleted; the screen is closed only if needFinish ends true.
     */
    @Override
    protected void onDeleteComplete(int token, Object cookie, int result) {
        boolean needFinish = false;
        switch(token) {
            // Token 1801 always closes the screen after reporting the deletion.
            case 1801:
                activity.onMessagesDeleted();
                needFinish = true;
                break;
            // Token 9700 is the token that DeleteUriClickListener and DeleteMessagesClickListener
            // start their deletes with.
            case 9700:
                final int uristatut = 4;
                activity.onMessagesDeleted();
                activity.refreshState(uristatut);
				// Without an adapter the switch exits with needFinish still false, so the screen
				// stays open.
				if (activity.mMsgListAdapter == null) {
					Loger.wf("onDeleteComplete() mMsgListAdapter is null Exception");
					break;
				}
                Cursor cursor = activity.mMsgListAdapter.getCursor();
                if (cursor == null) {
                	Loger.wf("onDeleteComplete() tCursor is null Exception");
                    needFinish = true;
                } else {
                    // Closes when at least as many rows were deleted as the adapter's cursor
                    // holds: 3 shown and 3 deleted gives 3 <= 3 and finishes, 5 shown and 2
                    // deleted stays open.
                    needFinish = cursor.getCount() <= result;
                }
                break;
            default:
                break;
        }
        // the conversation has no messages left, so close it
        if (needFinish) {
            // The draft is discarded before Conversation.init and finish; a null working message
            // is only logged and the close still happens.
            if (activity.mWorkingMessage != null) {
                activity.mWorkingMessage.discard();
            } else {
                Loger.wf("onDeleteComplete() mWorkingMessage is null Exception, token = " + token);
            }
            Conversation.init(activity);
            activity.finish();
        }
    }

    /**
     * In search mode the result is replaced by the filtered cursor before anything else reads it;
     * if that yields null, the check below skips all further handling.
     */
    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        switch (token) {
            case 9527:
                if (activity.searchMode) {
                    cursor = activity.filterSearchCursor(cursor);
                }
                break;
            default:
                break;
        }

        if (cursor != null) {
            // showLoadMore and hideLoadMore run only when the loadMoreShown flag must change, so
            // repeated queries don't repeat them.
            if (activity.mMsgListAdapter != null) {
                boolean msg = activity.mMsgListAdapter.hasMoreMsg(cursor);
                if (msg) {
                    if (!activity.loadMoreShown) {
                        activity
                                .showLoadMore();
                    }
                } else {
                    if (activity.loadMoreShown) {
                        activity
                                .hideLoadMore();
                    }
                }
            }

            switch (token) {
                case 9527:
                    int newSelectedPos = -1;
                    boolean cursorTaken = false;
                    Intent intent = activity.getIntent();
                    // A select_id of -1, the default, means no row is searched for.
                    long intentLongValue = intent.getLongExtra("select_id", -1);
                    if (intentLongValue != -1) {
                        // Rewinds so moveToNext starts at row 0; column 1 holds the id, e.g.
                        // select_id 42 found at row 5 gives newSelectedPos 5.
                        cursor.moveToPosition(-1);
                        while (cursor.moveToNext()) {
                            long _id = cursor.getLong(1);
                            if (_id == intentLongValue) {
                                newSelectedPos = cursor.getPosition();
                                break;
                            }
                        }
                    }
                    // While the recipients editor is visible the adapter does not get the cursor;
                    // it is closed further down instead.
                    if ((activity.mRecipientsEditor == null) || (activity.mRecipientsEditor
                            .getVisibility() != View.VISIBLE)) {
                        if (activity.mMsgListAdapter != null) {
                        	activity.mMsgListAdapter.changeCursor(cursor);
                        	cursorTaken = true;
                        }
                    }
                    if (newSelectedPos != -1) {
                        if (activity.mMsgListView != null) {
                            activity.mMsgListView.setSelection(newSelectedPos);
                        }
                    }

                    // The count is read before the close below; an empty thread with the
                    // recipients editor hidden and no message sent opens that editor.
                    if ((cursor.getCount() == 0) && !activity.isRecipientsEditorVisible() && !activity.sentMessage) {
                    	activity.initRecipientsEditor();
                    }
                    // Only a cursor the adapter did not take is closed here, since changeCursor
                    // makes the adapter its owner.
                    if (!cursorTaken) {
                        cursor.close();
                    }
                    if (activity.mTextEditor != null) {
                        activity.mTextEditor.requestFocus();
                    }
                    if (activity.mConversation != null) {
                    	activity.mConversation.blockMarkAsRead(false);
                    }
                    break;

                case 1802:
                    // The row check is taken before closing, and the query's cookie is cast to
                    // ArrayList and handed on with it.
                    boolean hasRows = (cursor != null) && (cursor.getCount() > 0);
                    cursor.close();
                    ConversationList.deleteThreadWithDialogConfirm((ArrayList) cookie,
                            activity.queryHandler, activity,
                            hasRows);
                    break;

                default:
                    break;
            }
        }
    }
}
