package com.jb.mms.smspopup;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener implements GestureDetector.OnGestureListener {
	final SmsPopupActivity activity;
	
	SwipeGestureListener(SmsPopupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		// Set to no direction first
		activity.swipeDirection = 0;
		// Returning true marks the down as handled. The touch listener passes that back for the
		// flipper, so later move and up events still arrive.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		updateSwipeDirection(e1, e2);
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		updateSwipeDirection(e1, e2);
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}
	
	private void updateSwipeDirection(MotionEvent e1, MotionEvent e2) {
		// Only update the swipe direction if the motion events came from the actual view, or if it's mostly a horizontal swipe
		if (activity.contentView.equals(activity.messageFlipper) || 
			isHorizontalSwipe(e1.getX(), e2.getX(), e1.getY(), e2.getY())) {
			
			// 1 means the finger moved from right to left, e.g. from x=300 to x=120. -1 means left
			// to right. Equal x leaves the direction unchanged.
			if (e1.getX() - e2.getX() > 0) {
				// Left swipe
				activity.swipeDirection = 1;
			} else if (e1.getX() - e2.getX() < 0) {
				// Right swipe
				activity.swipeDirection = -1;
			}
		}
	}
	
	private boolean isHorizontalSwipe(float x1, float x2, float y1, float y2) {
		// A tie counts as horizontal: dx=50 with dy=50 returns true.
		return (Math.abs(y1 - y2) > Math.abs(x1 - x2)) ? false : true;
	}
}
