/*
 * Gesture callbacks for ConversationTouchListener. A down event clears the owner's pressed flag, a
 * long press sets it, and a single tap toggles the touched row's selection. Every boolean callback
 * returns false.
 */
package com.jb.mms.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ConversationGestureListener implements GestureDetector.OnGestureListener {

    final ConversationTouchListener owner;

    ConversationGestureListener(ConversationTouchListener owner) {
        this.owner = owner;
    }

    public boolean onDown(MotionEvent e) {
        // The flag is reset at the start of each touch, so a long press from an earlier gesture
        // cannot trigger a toggle on this gesture's ACTION_UP.
        owner.pressed = false;
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    public void onLongPress(MotionEvent e) {
        owner.pressed = true;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent e) {

    }

    public boolean onSingleTapUp(MotionEvent e) {
        owner.toggleSelection();
        return false;
    }

}
