/*
 * Handles the reset confirmation for the conversation-list frame. On the positive button it
 * reports change code 0 to the frame's dataChangeListener. The null check means nothing happens
 * when no listener is registered.
 */
package com.jb.mms.ui.preference;

import android.content.DialogInterface;

class ConversationListConfirmListener implements DialogInterface.OnClickListener{
	
	final ConversationListSelfSetFrame frame;

	ConversationListConfirmListener(final ConversationListSelfSetFrame paramConversationListSelfSetFrame){
		frame = paramConversationListSelfSetFrame;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			if (frame.dataChangeListener != null) {
				frame.dataChangeListener.dataChange(0);
			}
		}
		
	}

}
