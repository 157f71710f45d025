/*
 * Reloads all groups into the cache's native adapter while holding the lock on
 * ContactGroupDataCache.instance, then clears the native-update-started flag.
 */
package com.jb.mms.data;

import com.jb.mms.util.Loger;

class ContactGroupLoadRunnable implements Runnable {
	final ContactGroupDataCache cache;
	ContactGroupLoadRunnable(ContactGroupDataCache cache){
		this.cache = cache;
	}
	public void run() {
		try {
			synchronized (ContactGroupDataCache.instance) {
				cache.loadAllGroupsAndNotify(cache.nativeAdapter);
				cache.notifyAdapterWithGroups(cache.nativeAdapter);
				// The reset runs inside the lock and after both calls. If either call throws, the
				// flag stays set and the exception is only logged.
				cache.mNativeUpdateStarted = false;
			}
		} catch (Exception e) {
			Loger.e("Mms/ContactGroupDataCache", e.toString());
		}
	}
}
