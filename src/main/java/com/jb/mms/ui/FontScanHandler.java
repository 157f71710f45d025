/*
 * Passes font-scan progress to FontScanPreference on this handler's thread. arg1 selects the step
 * and obj carries UserFonts.WorkerArgs. Status 1 reports the package being scanned, 2 the number
 * of available packages and 3 the end of the scan; other statuses are ignored.
 */
package com.jb.mms.ui;

import android.os.Handler;
import android.os.Message;

import com.jb.mms.data.UserFonts;

class FontScanHandler extends Handler {
	final FontScanPreference preference;
	FontScanHandler(FontScanPreference aPreference){
		preference = aPreference;
	}
	
	@Override
	public void handleMessage(Message msg){
		
		int status = msg.arg1;
		// The cast runs for every message, so obj must be a WorkerArgs or null; statuses 1 and 2
		// read its fields.
		UserFonts.WorkerArgs args = (UserFonts.WorkerArgs)msg.obj;
		
		switch(status){
		case 1:
			preference.OnNowScaningPkg(args.PkgName);
			break;
		case 2:
			preference.OnGetAvailablePkg(args.PkgCount);
			break;
		case 3:
			preference
					.OnFinishScaning();
			break;
		}
	}
}
