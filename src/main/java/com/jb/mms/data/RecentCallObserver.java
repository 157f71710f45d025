package com.jb.mms.data;

import android.database.ContentObserver;
import android.os.Handler;

class RecentCallObserver extends ContentObserver {	
    final RecentCallDataCache cache; 
	public RecentCallObserver(RecentCallDataCache cache, Handler handler){
		super(handler);	
		this.cache = cache;
	}
	
	/**
	 * True, so changes made by this process also trigger tryStartQuery.
	 */
	public boolean deliverSelfNotifications() {
    	return true;	
    }
	
	public void onChange(boolean selfChange) {
    	cache.tryStartQuery();
    }
}
