package com.jb.mms.data;

import android.database.Cursor;

class RecentCallCursorRunnable implements Runnable {
	final RecentCallDataCache cache;
	final Cursor cursor;
	
	RecentCallCursorRunnable(RecentCallDataCache cache,Cursor cursor){
		this.cache = cache;
		this.cursor = cursor;
	}
	 /**
	  * Uses the cache's own adapter, and runs only once cache.readPending is set.
	  */
	 public void run() {
		if (cache.readPending) {
			cache.readRecentCalls(cache.contactsAdapter, cursor);
		}
    }
}
