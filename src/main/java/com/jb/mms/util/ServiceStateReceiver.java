/*
 * Listens for service state broadcasts and, on each one, rebuilds a ServiceState from the intent
 * extras to read the roaming flag. It then recomputes DownloadManager.autoDownload from the stored
 * settings and that flag under DownloadManager.lock, the lock DownloadPreferenceListener also
 * takes.
 */
package com.jb.mms.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.ServiceState;

class ServiceStateReceiver extends BroadcastReceiver {
	final DownloadManager downloadManager;
	
	ServiceStateReceiver(DownloadManager downloadManager0) {
		downloadManager = downloadManager0;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Broadcasts with any other action leave autoDownload unchanged.
		if ("android.intent.action.SERVICE_STATE".equals(action)) {
			if (Loger.isD()) Loger.v("DownloadManager", "Service state changed: " + intent.getExtras());
			ServiceState serviceState = ServiceState.newFromBundle(intent.getExtras());
			boolean roaming = serviceState.getRoaming();
			
			if (Loger.isD()) { Loger.v("DownloadManager", "roaming ------> " + roaming); }
			
			synchronized (DownloadManager.lock) {
				downloadManager.autoDownload = DownloadManager.shouldAutoDownload(downloadManager.settings,
                        roaming);
				if (Loger.isD()) { Loger.v("DownloadManager", "mAutoDownload ------> " + downloadManager.autoDownload); }
			}
		}
	}
	
}
