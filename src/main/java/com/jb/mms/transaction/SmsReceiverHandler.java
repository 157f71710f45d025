/*
 * Runs on the looper it is given and dispatches each queued Intent to the SmsReceiverService
 * method that matches its action. It then reports the start id back through
 * SmsReceiver.finishStartingService. msg.arg1 carries the start id and msg.obj the intent.
 */
package com.jb.mms.transaction;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class SmsReceiverHandler extends Handler {

	public SmsReceiverHandler(SmsReceiverService smsreceiverservice, Looper looper) {
		super(looper);
		service = smsreceiverservice;
	}

	public void handleMessage(Message msg) {
		int startId = msg.arg1;
		Intent intent = (Intent) msg.obj;
		
		if (intent != null) {
			String action = intent.getAction();
			// An intent without an errorCode extra reads as 0, and only the sent and received
			// branches use the value.
			int error = intent.getIntExtra("errorCode", 0);
			
			if ("com.jb.mms.transaction.MESSAGE_SENT".equals(intent.getAction()))
				service.handleSmsSent(intent, error);
			else if ("android.provider.Telephony.SMS_RECEIVED".equals(action))
				service.handleSmsReceived(intent, error);
			else if (SmsReceiver.WAP_PUSH_RECEIVED.equals(action))
				service.handleMmsReceived();
			else if (Intent.ACTION_BOOT_COMPLETED.equals(action))
				service.handleBootCompleted();
			else if ("android.intent.action.SERVICE_STATE".equals(action))
				service.handleServiceStateChanged(intent);
			else if (action != null && action.endsWith("com.jb.mms.transaction.SEND_MESSAGE"))
				service.handleSendMessage();
		}
		
		// This runs for every message, including a null intent or an unmatched action, so each
		// start id is always finished.
		SmsReceiver.finishStartingService(service, startId);
	}

	final SmsReceiverService service;
}
