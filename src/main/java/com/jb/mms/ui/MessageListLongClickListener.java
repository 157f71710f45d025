/*
 * Opens the context menu of the long-pressed view and consumes the long click only if a menu was
 * shown.
 */
package com.jb.mms.ui;

import android.view.View;

class MessageListLongClickListener implements View.OnLongClickListener{
	final MessageListItem item;
	MessageListLongClickListener(MessageListItem aItem) {
		item = aItem;
	}
	
	public boolean onLongClick(View view) {
		return view.showContextMenu();
	}
}
