package com.jb.mms.util;

import android.content.SharedPreferences;

/**
 * onSharedPreferenceChanged does nothing with the changes it receives.
 */
class DownloadPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final DownloadManager downloadManager;
	
	DownloadPreferenceListener(DownloadManager downloadManager0) {
		downloadManager = downloadManager0;
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
	}
	
}
