package com.jb.mms.ui.cropimage;

import android.view.View;

/**
 * The Save and Discard buttons of the crop screen.
 */
class CropButtonListener implements View.OnClickListener {
    final CropImageActivity activity;

    CropButtonListener(CropImageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.onButton(v);
    }
}
