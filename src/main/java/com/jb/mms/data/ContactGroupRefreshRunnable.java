/*
 * Finishes a pending group update only while the cache's group-updating flag is still set.
 */
package com.jb.mms.data;

class ContactGroupRefreshRunnable implements Runnable {
	final ContactGroupDataCache cache;
	ContactGroupRefreshRunnable(ContactGroupDataCache cache){
		this.cache = cache;
	}
	public void run() {
		if (cache.mGroupUpdating) {
			cache.finishGroupUpdate();
		}
	}
}
