/*
 * Shows the second help page when the attached view gains focus; losing focus does nothing.
 */
package com.jb.mms.ui;

import android.view.View;

class HelpFocusTwoListener implements View.OnFocusChangeListener {
	final HelpActivity activity;
	
	HelpFocusTwoListener(HelpActivity aActivity) {
		activity = aActivity;
	}
	
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus)
			activity.showSecondPage();
	}
}
