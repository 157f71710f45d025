/*
 * Content observer that asks the contact cache to start a read on every change, including changes
 * made by this process, since deliverSelfNotifications returns true.
 */
package com.jb.mms.data;

import android.database.ContentObserver;
import android.os.Handler;

class ContactDataObserver extends ContentObserver {
	final ContactDataCache cache;
	public ContactDataObserver(ContactDataCache cache, Handler handler){
		super(handler);
		this.cache = cache;
	}
	public boolean deliverSelfNotifications() {
		return true;
	}
	
	public void onChange(boolean selfChange) {
		cache.startReadIfReady();
	}
}
