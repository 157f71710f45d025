/*
 * Adds one call entry to the recent-call list unless it is already there, then redraws the
 * adapter. When notify is false, run does nothing.
 */
package com.jb.mms.data;

import com.jb.mms.ui.ContactsListAdapter;

class RecentCallAddRunnable implements Runnable { 	
    final RecentCallDataCache cache;
	final boolean notify;
	final ContactListItemData data;
	final ContactsListAdapter adapter;
	RecentCallAddRunnable(RecentCallDataCache cache, boolean notify, ContactListItemData buffer, ContactsListAdapter adapter){
		this.cache = cache;
		this.notify = notify;
		data = buffer;
		this.adapter = adapter;
	}
	
	 public void run(){
		if(notify){
		    // The returned index is not used; the duplicate test is read afterwards from
		    // data.ismIsExist().
		    cache.indexOfDuplicate(cache.recentCalls, data);
			if (!(data.ismIsExist())) {
				cache.recentCalls.add(data);
				adapter.notifyDataSetChanged();
			}
		}
	 }
}
