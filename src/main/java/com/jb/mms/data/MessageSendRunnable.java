/*
 * Carries everything needed to send one MMS from whatever thread runs it. run first prepares the
 * slideshow model for sending, then hands the conversation, URI, persister, model and send request
 * to the message's sendMmsWorker.
 */
package com.jb.mms.data;

import android.net.Uri;

import com.jb.google.android.mms.pdu.PduPersister;
import com.jb.google.android.mms.pdu.SendReq;
import com.jb.mms.model.SlideshowModel;

class MessageSendRunnable implements Runnable {
    final Uri uri;
    final PduPersister persister;
    final WorkingMessage message;
    final Conversation conversation;
    final SlideshowModel model;
    final SendReq request;
	MessageSendRunnable(WorkingMessage message, SlideshowModel model, Conversation conversation, Uri uri, PduPersister persister, SendReq request) {
		this.message = message;
		this.model = model;
		this.conversation = conversation;
		this.uri = uri;
		this.persister = persister;
		this.request = request;
	}
	public void run() {
		// Order matters: the worker receives the model only after prepareForSend has run on it.
		model.prepareForSend();
		message.sendMmsWorker(conversation, uri, persister, model, request);
	}
}
