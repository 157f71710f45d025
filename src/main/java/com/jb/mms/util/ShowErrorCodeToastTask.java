/*
 * Shows a long toast of the string resource errorCode in the download manager's context; any
 * exception raised while building or showing it is only logged.
 */
package com.jb.mms.util;

import android.widget.Toast;

class ShowErrorCodeToastTask implements Runnable {
	final DownloadManager downloadManager;
	final int errorCode;
	
	ShowErrorCodeToastTask(DownloadManager downloadManager0, int errorCode0) {
		downloadManager = downloadManager0;
		errorCode = errorCode0;
	}
	
	@Override
	public void run() {
		try {
			Toast.makeText(downloadManager.context, errorCode, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Loger.e("DownloadManager", "Caught an exception in showErrorCodeToast");
		}
	}
}
