/*
 * Shows a short toast with a fixed string resource, using the service as the context. It is
 * packaged as a Runnable so a handler's thread can raise the toast.
 */
package com.jb.mms.transaction;

import android.content.Context;
import android.widget.Toast;

class ReceiverNoticeToast implements Runnable {
	ReceiverNoticeToast(SmsReceiverService smsreceiverservice) {
		service = smsreceiverservice;
	}

	@Override
	public void run() {
		Context cxt = service;
		String msg = service.getString(2131362051);
		int len = Toast.LENGTH_SHORT;
		Toast.makeText(cxt, msg, len).show();
	}

	final SmsReceiverService service;
}
