/*
 * Appends every element of the supplied list to the cache's native groups, then tells the supplied
 * adapter its data changed.
 */
package com.jb.mms.data;

import com.jb.mms.ui.ContactsGroupAdapter;

import java.util.ArrayList;

class ContactGroupAddAllRunnable implements Runnable {	
	final ContactGroupDataCache cache;
	final ArrayList list;
	final ContactsGroupAdapter adapter;
	
	ContactGroupAddAllRunnable(ContactGroupDataCache cache, ArrayList list, ContactsGroupAdapter adapter){
		this.cache = cache;
		this.list = list;
		this.adapter = adapter;
	}
	
	public void run(){
		// The list is added as given with no duplicate check, so adding the same list twice adds
		// its groups twice.
		cache.nativeGroups.addAll(list);
		adapter.notifyDataSetChanged();
	}
}
