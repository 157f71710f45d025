/*
 * Runs the cache's contact read only while a load is still pending, then clears the cache's
 * load-thread reference either way.
 */
package com.jb.mms.data;

class ContactDataLoadRunnable implements Runnable {
	final ContactDataCache cache;
	ContactDataLoadRunnable(ContactDataCache cache){
		this.cache = cache;
	}
	 public void run() {
		 if (cache.mPendingLoad) {
			 cache.readContactsForCache();
		 }
		 cache.mLoadThread = null;
	 }
}
