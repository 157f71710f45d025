/*
 * Empties the recent-call list and redraws the cache's own contacts adapter.
 */
package com.jb.mms.data;

class RecentCallClearRunnable implements Runnable {
	final RecentCallDataCache cache;
	
	RecentCallClearRunnable(RecentCallDataCache cache) {
		this.cache = cache;
	}
	
	public void run(){
		cache.recentCalls.clear();
		cache.contactsAdapter.notifyDataSetChanged();
	}
}
