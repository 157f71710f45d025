/*
 * Clicking the attached view applies the slide duration through
 * EditSlideDurationActivity.applyDuration.
 */
package com.jb.mms.ui;

import android.view.View;

class EditSlideDurationClickListener implements View.OnClickListener {
	final EditSlideDurationActivity activity;
	
	EditSlideDurationClickListener(EditSlideDurationActivity aActivity) {
		activity = aActivity;
	}
	
	public void onClick(View v) {
		activity.applyDuration();
	}
}
