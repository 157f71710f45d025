/*
 * Each time the timer runs it, this task posts message 0 to the dialog's handler, moving the
 * animation start from the Timer thread onto the handler's thread.
 */
package com.jb.mms.ui;

import android.os.Message;

import java.util.TimerTask;

class CustomProgressTimerTask extends TimerTask {
	final CustomProgressDialog dialog;
	CustomProgressTimerTask(CustomProgressDialog aDialog) {
		dialog = aDialog;
	}
	
	public void run() {
		Message msg = dialog.handler.obtainMessage();
		msg.what = 0;
		dialog.handler.sendMessage(msg);
	}
}
