/*
 * Click listener that opens the compose screen through the activity, whatever view was clicked.
 */
package com.jb.mms.smspopup;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
	
	final SmsPopupActivity activity;
	
	ButtonClickListener(SmsPopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openCompose();		
	}

}
