/*
 * Updates the shown contact list in one of two ways. With refresh true it re-sorts the cache in
 * place. Otherwise it merges the temporary contacts into the cache and then empties them. Both
 * paths end by redrawing the adapter.
 */
package com.jb.mms.data;

import java.util.Collections;

class ContactDataSortRunnable implements Runnable {
	final ContactDataCache cache;
	final boolean refresh;
	ContactDataSortRunnable(ContactDataCache cache, boolean refresh){
		this.cache = cache;
		this.refresh = refresh;
	}
    public void run() {
        if (refresh) {
            Collections.sort(cache.mContactCache);
            cache.mAdapter.notifyDataSetChanged();
        } else {
            cache.mergeTempIntoCache();
            cache.mTempContacts.clear();
            cache.mAdapter.notifyDataSetChanged();
        }
    }
}
