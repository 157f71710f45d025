/*
 * Takes the SIM message query result and updates ManageSimMessages. The cursor is first stored on
 * the activity, and a null or empty result sets state 1. The first non-empty result builds a
 * MessageListAdapter on contextMenuOwner, attaches it to the list view, registers that owner for
 * context menus and sets state 0. Later results swap the cursor into the existing adapter. The
 * token and cookie are not used.
 */
package com.jb.mms.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

class ManageSimQueryHandler extends AsyncQueryHandler {
	final ManageSimMessages messages;
	private final ManageSimMessages contextMenuOwner;
	
	public ManageSimQueryHandler(ManageSimMessages aMessages,
			ContentResolver contentResolver, ManageSimMessages aContextMenuOwner) {
		super(contentResolver);
		messages = aMessages;
		contextMenuOwner = aContextMenuOwner;
	}
	
	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		messages.simCursor = cursor;
		if (messages.simCursor == null) {
			messages.updateState(1);
		} else {
			// An empty result leaves an existing adapter on its previous cursor; only the state
			// changes.
			if (!messages.simCursor.moveToFirst()) {
				messages.updateState(1);
			} else if (messages.listAdapter == null) {
				messages.listAdapter = new MessageListAdapter(
						contextMenuOwner, messages.simCursor,
						messages.listView, false, null);
				messages.listView.setAdapter(messages.listAdapter);
				messages.listView.setOnCreateContextMenuListener(contextMenuOwner);
				messages.updateState(0);
			} else {
				messages.listAdapter.changeCursor(messages.simCursor);
				messages.updateState(0);
			}
			// Every non-null cursor, empty or not, is handed to the activity to manage.
			messages.startManagingCursor(messages.simCursor);
		}
	}
	
}
