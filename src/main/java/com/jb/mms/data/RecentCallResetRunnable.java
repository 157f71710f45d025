package com.jb.mms.data;

import com.jb.mms.ui.ContactsListAdapter;

class RecentCallResetRunnable implements Runnable {	
	final RecentCallDataCache cache;
    final ContactsListAdapter adapter;
	RecentCallResetRunnable(RecentCallDataCache cache, ContactsListAdapter adapter){
		this.cache = cache;
		this.adapter = adapter;
	}
	/**
	 * Clears the list, then gives the passed adapter cache.readCalls before redrawing.
	 */
	public void run() {
		cache.recentCalls.clear();
		adapter.setmData(cache.readCalls);
		adapter.notifyDataSetChanged();
    }
}
