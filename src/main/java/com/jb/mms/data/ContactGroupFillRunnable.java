/*
 * Has the cache fill the given adapter from the given cursor, but only while the cache's
 * group-loading flag is still set. A run that starts after the flag has been cleared does nothing.
 */
package com.jb.mms.data;

import android.database.Cursor;

import com.jb.mms.ui.ContactsGroupAdapter;

class ContactGroupFillRunnable implements Runnable {
	final ContactGroupDataCache cache;
	final ContactsGroupAdapter adapter;
	final Cursor cursor;
	ContactGroupFillRunnable(ContactGroupDataCache cache, ContactsGroupAdapter adapter, Cursor cursor){
		this.cache = cache;
		this.adapter = adapter;
		this.cursor = cursor;
	}
	public void run() {
		if (cache.mGoSmsGroupLoading) {
			cache.fill(adapter, cursor);
		}
	}
}
