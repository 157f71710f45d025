/*
 * Touch handler for conversation rows that passes every event to a GestureDetector. The detector's
 * ConversationGestureListener shares the pressed flag with this class. A single tap toggles the
 * row's check state through the gesture listener. After a long press, the toggle happens here on
 * the finger-up event.
 */
package com.jb.mms.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ConversationTouchListener implements View.OnTouchListener {
    private ConversationListItem currentItem;
    private GestureDetector.OnGestureListener gestureListener;
    /**
     * Set by onLongPress and cleared by onDown in the gesture listener, which is why it is
     * package-private; onTouch reads it.
     */
    boolean pressed;
    private GestureDetector detector;
    final ConversationList list;

    ConversationTouchListener(ConversationList list) {
        this.list = list;
        currentItem = null;
        pressed = false;
        gestureListener = new ConversationGestureListener(this);
        detector = new GestureDetector(gestureListener);
    }

    /**
     * Records the row's thread id with the adapter and flips the row's checked state. Nothing
     * happens until a touch has set currentItem, or while the adapter is null.
     */
    final void toggleSelection() {
        if (currentItem != null) {
            if (list.listAdapter != null) {
                list.listAdapter.setCheckId(currentItem.getThreadId());
                currentItem.setIsCheck(!currentItem.isChecked());
            }
        }
    }

    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        // Every view this listener is attached to must be a ConversationListItem, or the cast
        // throws.
        currentItem = (ConversationListItem) v;

        if (pressed && event.getAction() == MotionEvent.ACTION_UP) {
            toggleSelection();
        }
        // Returning true consumes each event, so the view keeps receiving the rest of the gesture.
        return true;
    }

}
