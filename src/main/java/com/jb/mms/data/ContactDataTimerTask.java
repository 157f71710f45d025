/*
 * Timer callback that cancels and drops the cache's timer and task, clears its read flag, and
 * marks the read as notified if it has not finished yet.
 */
package com.jb.mms.data;

import java.util.TimerTask;

class ContactDataTimerTask extends TimerTask{
	final ContactDataCache cache;
	ContactDataTimerTask(ContactDataCache cache){
		super();
	    this.cache = cache;
	}
	
	public void run() {
		cache.mTimer.cancel();
		cache.mTimer = null;
		cache.mTimerTask = null;
		cache.mIsRead = false;
		if (cache.mReadFinished == false) {
			cache.mNotifiedRead = true;
		}
	}
}
