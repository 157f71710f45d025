/*
 * Passes each touch to the activity's gesture detector, switches message when the finger lifts,
 * then resets the swipe direction.
 */
package com.jb.mms.smspopup;

import android.view.MotionEvent;
import android.view.View;

class ActivityTouchListener implements View.OnTouchListener {
	final SmsPopupActivity activity;

	ActivityTouchListener(SmsPopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.contentView = v;
		boolean gestureResult = activity.gestureDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Switch the message once the finger is lifted
			activity.switchMessage();
		}
		activity.swipeDirection = 0;
		// Only the message flipper may consume the event; other views return false.
		return v.equals(activity.messageFlipper) ? gestureResult : false;
	}

}
