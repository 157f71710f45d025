/*
 * Shows the first help page when the attached view gains focus; losing focus does nothing.
 */
package com.jb.mms.ui;

import android.view.View;

class HelpFocusOneListener implements View.OnFocusChangeListener {
	final HelpActivity activity;
	
	HelpFocusOneListener(HelpActivity aActivity) {
		activity = aActivity;
	}
	
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus)
			activity.showFirstPage();
	}
}
