/*
 * Runs reminder work on the given looper: each message carries an intent in obj and a service
 * start ID in arg1, and the intent's action picks whether to run the reminder or cancel it.
 */
package com.jb.mms.ui.preference.notification;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ReminderHandler extends Handler {
	
	final ReminderReceiverService service;

	public ReminderHandler(ReminderReceiverService service, Looper looper) {
		super(looper);
		this.service = service;
	}

    @Override
    public void handleMessage(Message msg) {
    	final int serviceId = msg.arg1;
        final Intent intent = (Intent) msg.obj;
        final String action = intent.getAction();
        
        if ("com.jb.mms.smspopup.ACTION_REMIND".equals(action))
        	service.handleReminder(intent);
        else if (Intent.ACTION_DELETE.equals(action))
        	ReminderReceiver.cancelReminder(service.context);
        
        // Runs for every message, including unknown actions, so each start is reported as finished
        // to the service.
        ReminderReceiverService.finishStartingService(service, serviceId);
    }
}
