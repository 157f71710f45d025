/*
 * Saves SMS draft text. It takes the thread id from ensureThreadId, marks the conversation as
 * having a draft, then stores the text under that id.
 */
package com.jb.mms.data;

class SaveSmsDraftRunnable implements Runnable {
	final WorkingMessage message;
	final String draftText;
	final Conversation conversation;
	SaveSmsDraftRunnable(WorkingMessage message, Conversation conversation, String draftText){
		this.message = message;
		this.conversation = conversation;
		this.draftText = draftText;
	}
	public void run(){
		long threadId = conversation.ensureThreadId();
		conversation.setDraftState(true);
		message.saveSmsDraftText(message, threadId, draftText);
	}
}
