/*
 * Shows a short toast with a fixed string resource, using the service as the context. It is a
 * Runnable so the toast can be posted to and raised on a handler's thread.
 */
package com.jb.mms.transaction;

import android.content.Context;
import android.widget.Toast;

class ReceiverMessageToast implements Runnable {
	ReceiverMessageToast(SmsReceiverService smsreceiverservice) {
		service = smsreceiverservice;
	}

	public void run() {
		Context context = service;
		String msg = service.getString(2131362473);
		int duration = Toast.LENGTH_SHORT;
		Toast toast = Toast.makeText(context, msg, duration);
		toast.show();
	}

	final SmsReceiverService service;
}
