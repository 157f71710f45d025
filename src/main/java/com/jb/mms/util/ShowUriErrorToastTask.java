/*
 * Shows a long toast with the error text that DownloadManager.getErrorMessage derives for the
 * given uri; if that lookup throws MmsException, the error is logged and no toast appears.
 */
package com.jb.mms.util;

import android.net.Uri;
import android.widget.Toast;

import com.jb.google.android.mms.MmsException;

class ShowUriErrorToastTask implements Runnable {
	final DownloadManager downloadManager;
	final Uri uri;
	
	ShowUriErrorToastTask(DownloadManager downloadManager0, Uri uri0) {
		downloadManager = downloadManager0;
		uri = uri0;
	}
	
	@Override
	public void run() {
		try {
			Toast.makeText(downloadManager.context,
					DownloadManager.getErrorMessage(downloadManager, uri),
					Toast.LENGTH_LONG).show();
		} catch (MmsException e) {
			Loger.e("DownloadManager", e.getMessage(), e);
		}
	}
}
