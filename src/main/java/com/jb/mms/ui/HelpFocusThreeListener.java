/*
 * Shows the third help page when the attached view gains focus; losing focus does nothing.
 */
package com.jb.mms.ui;

import android.view.View;

class HelpFocusThreeListener implements View.OnFocusChangeListener {
	final HelpActivity activity;
	
	HelpFocusThreeListener(HelpActivity aActivity) {
		activity = aActivity;
	}
	
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus)
			activity.showThirdPage();
	}
}
