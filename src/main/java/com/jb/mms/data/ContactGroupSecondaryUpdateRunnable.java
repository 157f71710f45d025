/*
 * Replaces the data of the cache's native adapter with the given list and notifies that adapter
 * that its data changed.
 */
package com.jb.mms.data;

import java.util.ArrayList;

class ContactGroupSecondaryUpdateRunnable implements Runnable {
	final ContactGroupDataCache cache;
	final ArrayList list;
	ContactGroupSecondaryUpdateRunnable(ContactGroupDataCache cache, ArrayList list){
		this.cache = cache;
		this.list = list;
	}
	public void run() {
        cache.nativeAdapter.setData(list);
        cache.nativeAdapter.notifyDataSetChanged(); 	
    }
}
