/*
 * Copies a checkbox's checked state into the MessageListItem's current MessageItem, or logs a
 * warning when no item is bound.
 */
package com.jb.mms.ui;

import android.widget.CompoundButton;

import com.jb.mms.util.Loger;

class MessageListCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MessageListItem item;
	MessageListCheckListener(MessageListItem aMessageListItem) {
		item = aMessageListItem;
	}
	
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if(item.messageItem != null)
			item.messageItem.setCheck(isChecked);
		else
			Loger.wf("---mMessageItem is null Exception---");
		
	}
}
