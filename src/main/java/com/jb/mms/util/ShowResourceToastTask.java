/*
 * Shows one fixed string resource as a toast in the download manager's context; the duration 1
 * equals Toast.LENGTH_LONG.
 */
package com.jb.mms.util;

import android.widget.Toast;

class ShowResourceToastTask implements Runnable {
	final DownloadManager downloadManager;
	
	ShowResourceToastTask(DownloadManager downloadManager0) {
		downloadManager = downloadManager0;
	}
	
	@Override
	public void run() {
		Toast.makeText(downloadManager.context, 2131362055, 1).show();
	}
}
