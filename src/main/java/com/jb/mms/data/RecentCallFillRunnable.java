package com.jb.mms.data;

import android.database.Cursor;

import com.jb.mms.ui.ContactsListAdapter;

class RecentCallFillRunnable implements Runnable {
	final RecentCallDataCache cache;
	final ContactsListAdapter adapter;
	final Cursor cursor;
	
	RecentCallFillRunnable(RecentCallDataCache cache, ContactsListAdapter adapter, Cursor cursor){
		this.cache = cache;
		this.adapter = adapter;
		this.cursor = cursor;
	}
	 /**
	  * Fills only while cache.fillPending is set. A fill queued after the flag clears does nothing.
	  */
	 public void run() {
		if(cache.fillPending){
			cache.fill(adapter, cursor);
		}
    }
}
