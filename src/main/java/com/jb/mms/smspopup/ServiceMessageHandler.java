/*
 * Runs on the given looper and dispatches each queued start intent to SmsReceiverService by
 * action: incoming SMS, incoming MMS WAP push, sent confirmations and popup message-received
 * events. Whatever the action, including unmatched ones, it then passes the start ID to
 * finishStartingService.
 */
package com.jb.mms.smspopup;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jb.mms.util.Loger;

/**
 * Handler that receives messages from the thread
 */
final class ServiceMessageHandler extends Handler {
	final SmsReceiverService service;

	public ServiceMessageHandler(SmsReceiverService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		Loger.v("zyp", "SMSReceiverService: handleMessage()");

		// Start ID of the startService request, handed back to finishStartingService
		int serviceId = msg.arg1;

		Intent intent = (Intent) msg.obj;
		String action = intent.getAction();
		String type = intent.getType();

		if ("android.provider.Telephony.SMS_RECEIVED".equals(action)) {
			service.handleSmsReceived(intent);
		} else if ("android.provider.Telephony.WAP_PUSH_RECEIVED".equals(action)
				&& "application/vnd.wap.mms-message".equals(type)) {
			service.handleMmsReceived(intent);
		} else if ("com.jb.mms.transaction.MESSAGE_SENT".equals(action)) {
			service.handleMessageSent(intent);
		} else if ("com.jb.mms.smspopup.MESSAGE_RECEIVED".equals(action)) {
			service.handleMessageReceived(intent);
		}

		SmsReceiverService.finishStartingService(service, serviceId);
	}
}
