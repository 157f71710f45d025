/*
 * Cancels its LetterToast on any message, whatever the message contains.
 */
package com.jb.mms.ui;

import android.os.Handler;
import android.os.Message;

class LetterToastHandler extends Handler{
	final LetterToast toast;
	LetterToastHandler(LetterToast aToast){
		toast = aToast;
	}
	
	public void handleMessage(Message msg){
		toast.cancel();
	}
}
