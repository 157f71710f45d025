/*
 * Loads all groups into the given adapter under the lock on ContactGroupDataCache.instance, then
 * reports the read as finished to the cache. It does this only while the native-loading flag is
 * set.
 */
package com.jb.mms.data;

import com.jb.mms.ui.ContactsGroupAdapter;
import com.jb.mms.util.Loger;

class ContactGroupReadRunnable implements Runnable {
	final ContactGroupDataCache cache;
	final ContactsGroupAdapter adapter;
	ContactGroupReadRunnable(ContactGroupDataCache cache, ContactsGroupAdapter adapter){
		this.cache = cache;
		this.adapter = adapter;
	}
	public void run(){
		if (cache.mNativeGroupLoading) {
			try {
				synchronized (ContactGroupDataCache.instance) {
					cache.loadAllGroupsAndNotify(adapter);
					cache.notifyAdapterWithGroups(adapter);
					cache.onNativeGroupReadFinished();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Loger.e("Mms/ContactGroupDataCache", e.toString());
			} finally {
				// The finally block sets the read-finished flag and clears the loading flag even
				// when loading threw. A later run does nothing until loading is set again.
				cache.mNativeGroupReadFinished = true;
				cache.mNativeGroupLoading = false;
			}
		}
	}
}
