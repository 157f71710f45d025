/*
 * Shows toasts for the service on the handler's thread; what 0 shows the no-active-SIMs warning,
 * and other codes are ignored.
 */
package com.jb.mms.smspopup;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jb.mms.R;

class ToastHandler extends Handler {
	final SmsReceiverService service;
	
	ToastHandler(SmsReceiverService service) {
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// A null message is ignored.
		if (msg == null)
			return;
		
		CharSequence str = null;
		switch (msg.what) {
			case 0:
				str = service.getString(R.string.warning_no_active_sims);
				Toast.makeText(service, str, Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
