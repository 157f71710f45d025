/*
 * Forwards every touch on the view it is set on to the activity's mTouchTarget and returns that
 * dispatch result as whether the touch was handled.
 */
package com.jb.mms.ui;

import android.view.MotionEvent;
import android.view.View;

class ComposeTouchListener implements View.OnTouchListener {
    final ComposeMessageActivity activity;

    ComposeTouchListener(ComposeMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.mTouchTarget.dispatchTouchEvent(event);
    }

}
