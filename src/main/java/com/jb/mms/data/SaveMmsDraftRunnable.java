/*
 * Saves an MMS draft. It ensures the conversation has a thread id, marks the conversation as
 * holding a draft, then writes the draft PDU and slideshow through the persister. Finally it lets
 * the message react to the saved draft.
 */
package com.jb.mms.data;

import com.jb.google.android.mms.pdu.PduPersister;
import com.jb.google.android.mms.pdu.SendReq;

class SaveMmsDraftRunnable implements Runnable {
	final WorkingMessage message;
	final SendReq request;
	final Conversation conversation;
	final PduPersister persister;
	SaveMmsDraftRunnable(WorkingMessage message, Conversation conversation, PduPersister persister, SendReq request){
		this.message = message;
		this.conversation = conversation;
		this.persister = persister;
		this.request = request;
	}
	
	public void run(){
		// The thread id and draft state are set up before the message is written, so the draft is
		// stored against the conversation's thread.
		conversation.ensureThreadId();
		conversation.setDraftState(true);
	
		// The first save creates a draft and keeps its URI in mMessageUri. Later saves update that
		// same message instead of creating another one.
		if (message.mMessageUri == null) {
            message.mMessageUri = message.createDraftMmsMessage(persister, request, message.mSlideshow);
        } else {
        	message.updateDraftMmsMessage(message.mMessageUri, persister, message.mSlideshow, request);
        }
        message.onMmsDraftSaved(conversation);
	}
}
