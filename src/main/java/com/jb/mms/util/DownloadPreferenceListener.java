/*
 * Keeps DownloadManager.autoDownload in step with the auto download preferences: when either of
 * the two watched keys changes, the flag is recomputed from the new preferences and the current
 * roaming state, under DownloadManager.lock, the same lock ServiceStateReceiver takes when roaming
 * changes.
 */
package com.jb.mms.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

/**
 * Recomputes autoDownload when one of the auto download settings changes.
 */
class DownloadPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final DownloadManager downloadManager;
	
	DownloadPreferenceListener(DownloadManager downloadManager0) {
		downloadManager = downloadManager0;
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if (DownloadManager.AUTO_DOWNLOAD.equals(key) || DownloadManager.AUTO_DOWNLOAD_ROAMING.equals(key)) {
			TelephonyManager telephony = (TelephonyManager) downloadManager.context
					.getSystemService(Context.TELEPHONY_SERVICE);
			synchronized (DownloadManager.lock) {
				downloadManager.autoDownload = DownloadManager.shouldAutoDownload(sharedPreferences,
						telephony.isNetworkRoaming());
			}
		}
	}
	
}
