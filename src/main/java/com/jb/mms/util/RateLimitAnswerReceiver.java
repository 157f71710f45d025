/*
 * Receives the rate limit confirmation broadcast and stores the answer in rateController.answer: 1
 * when the boolean extra is true, 2 when it is false or absent. It then wakes every thread waiting
 * on this receiver's monitor.
 */
package com.jb.mms.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RateLimitAnswerReceiver extends BroadcastReceiver {
	final RateController rateController;
	
	RateLimitAnswerReceiver(RateController rateController0) {
		rateController = rateController0;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Loger.isD()) Loger.v("RateController", "Intent received: " + intent);
		
		if ("com.jb.mms.RATE_LIMIT_CONFIRMED".equals(intent.getAction())) {
			synchronized (this) {
				rateController.answer = intent.getBooleanExtra("answer", false) ?
						1 :
						2;
				notifyAll();
			}
		}
	}
	
}
