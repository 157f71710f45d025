/*
 * Turns clicks into activity calls by view id: the previous and next buttons call moveBy with -1
 * and +1, Done calls done, and any other id is ignored.
 */
package com.jb.mms.ui;

import android.view.View;

import com.jb.mms.R;

/**
 * The buttons of the slide editor: previous and next slide, and Done.
 */
class SlideEditorClickListener implements View.OnClickListener {
    final SlideEditorActivity activity;

    SlideEditorClickListener(SlideEditorActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pre_slide_button) {
            activity.moveBy(-1);
        } else if (id == R.id.next_slide_button) {
            activity.moveBy(1);
        } else if (id == R.id.done_button) {
            activity.done();
        }
    }
}
