/*
 * Wraps ConversationListItem.updateView in a Runnable so the refresh can be run or posted later.
 */
package com.jb.mms.ui;

class ConversationItemRunnable implements Runnable {
	final ConversationListItem item;
	ConversationItemRunnable(ConversationListItem aItem) {
		item = aItem;
	}
	
	public void run() {
		item.updateView();
	}
}
