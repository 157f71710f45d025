/*
 * Replaces the data of the adapter held in the cache's goSmsAdapter field with the given list and
 * notifies that adapter of the change.
 */
package com.jb.mms.data;

import java.util.ArrayList;

class ContactGroupPrimaryUpdateRunnable implements Runnable {
	final ContactGroupDataCache cache;
	final ArrayList list;
	ContactGroupPrimaryUpdateRunnable(ContactGroupDataCache cache, ArrayList list){
		this.cache = cache;
		this.list = list;
	}
	public void run() {
        cache.goSmsAdapter.setData(list);
        cache.goSmsAdapter.notifyDataSetChanged(); 
    }
}
