/*
 * Reads contacts into the cache's temporary list, but only while the cache's temp-loading flag is
 * still set.
 */
package com.jb.mms.data;

class ContactDataRefreshRunnable implements Runnable{
	final ContactDataCache cache;
	ContactDataRefreshRunnable(ContactDataCache cache){
		this.cache = cache;
	}
	public void run(){
		if (cache.mTempLoading) {
			cache.readContactsForTemp();
		}
	}
}
