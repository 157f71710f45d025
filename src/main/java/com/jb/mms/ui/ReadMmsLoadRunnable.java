/*
 * Parses the activity's messageBody into a SMIL document with SmilHelper, stores it in
 * smilDocument, then calls onDocumentLoaded.
 */
package com.jb.mms.ui;

import com.jb.mms.model.SmilHelper;

class ReadMmsLoadRunnable implements Runnable {
	final INewReadMMSActivity activity;
	
	ReadMmsLoadRunnable(INewReadMMSActivity aActivity) {
		activity = aActivity;
	}
	
	public void run() {
		// The document is assigned before the callback, so onDocumentLoaded sees the new value.
		activity.smilDocument = SmilHelper.getDocument(activity.messageBody);
		activity.onDocumentLoaded();
	}
}
