package com.jb.mms.data;

import java.util.Collections;

class ContactDataUpdateRunnable implements Runnable {
	final ContactDataCache cache;
	ContactDataUpdateRunnable(ContactDataCache cache){
		this.cache = cache;
	}
    public void run() {
        // The cache is refilled from mTempContacts; the adapter shows the cache itself while no
        // filter is typed. mTempContacts is cleared only after the adapter is redrawn. The
        // listener is optional.
        cache.mContactCache.clear();
        cache.mContactCache.addAll(cache.mTempContacts);
        Collections.sort(cache.mContactCache);
        cache.mAdapter.notifyDataSetChanged();
        cache.mTempContacts.clear();
        if (cache.mContactReadListener != null)
            cache.mContactReadListener.updateGroupData();
    }
}
