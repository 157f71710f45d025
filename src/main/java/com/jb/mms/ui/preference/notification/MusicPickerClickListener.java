/*
 * Handles the picker's two buttons: pickButton saves the selection and closes the activity, while
 * resetButton closes it without saving.
 */
package com.jb.mms.ui.preference.notification;

import android.view.View;

class MusicPickerClickListener implements View.OnClickListener {
	
	final MusicPickerBaseActivity activity;

	MusicPickerClickListener(MusicPickerBaseActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(v.equals(activity.pickButton)) {
			activity.saveSelectedValue();
			activity.finish();
		} else if(v.equals(activity.resetButton)) {
			activity.finish();
		}
	}
	

}
