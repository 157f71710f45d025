/*
 * Applies the slide duration when the D-pad center key is pressed on the attached view.
 */
package com.jb.mms.ui;

import android.view.KeyEvent;
import android.view.View;

class EditSlideDurationKeyListener implements View.OnKeyListener {
	final EditSlideDurationActivity activity;
	
	EditSlideDurationKeyListener(EditSlideDurationActivity aActivity) {
		activity = aActivity;
	}
	
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only ACTION_DOWN is handled, so one press applies the duration once.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
				activity.applyDuration();
				break;
			default:
				break;
			}
		}
		// Returns false even after applying the duration, so the event is not consumed and default
		// key handling still runs.
		return false;
	}
}
