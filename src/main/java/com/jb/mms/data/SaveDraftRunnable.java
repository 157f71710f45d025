/*
 * Saves draft text for a conversation by passing the message itself, the conversation and the text
 * to the message's saveDraftText.
 */
package com.jb.mms.data;

class SaveDraftRunnable implements Runnable {
	final WorkingMessage message;
	final String text;
	final Conversation conversation;
	
	SaveDraftRunnable(WorkingMessage message, Conversation conversation, String text){
		this.message = message;
		this.conversation = conversation;
		this.text = text;
	}
	
	public void run(){
		message.saveDraftText(message, conversation, text);
	}
}
