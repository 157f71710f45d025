/*
 * Shows a short toast with a fixed string resource, using the service as the context. As a
 * Runnable it can be posted to a handler, which raises the toast on that handler's thread.
 */
package com.jb.mms.transaction;

import android.content.Context;
import android.widget.Toast;

class ReceiverErrorToast implements Runnable {
	ReceiverErrorToast(SmsReceiverService smsreceiverservice) {
		service = smsreceiverservice;
	}

	public void run() {
		Context context = service;
		String msg = service.getString(2131362050);
		int duration = Toast.LENGTH_SHORT;
		Toast toast = Toast.makeText(context, msg, duration);
		toast.show();
	}

	final SmsReceiverService service;
}
