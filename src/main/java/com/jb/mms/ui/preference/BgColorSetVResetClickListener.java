/*
 * Resets the V background image. It clears the stored path, restores vImgDrawable on the button,
 * frees the loaded bitmap and reports change code 1.
 */
package com.jb.mms.ui.preference;

import android.view.View;

class BgColorSetVResetClickListener implements View.OnClickListener {

    final BgColorSetContainer outerContainer;
    BgColorSetVResetClickListener(BgColorSetContainer c) {
        outerContainer = c;
    }

    @Override
    public void onClick(View v) {
        outerContainer.vImgPath = null;
        outerContainer.vImgButton.setBackgroundDrawable(outerContainer.vImgDrawable);
        // Only a bitmap that has not been recycled is recycled and dropped. Because vImgPath was
        // just cleared, the notification that follows always carries a null path.
        if (outerContainer.vImgBitmap != null && !outerContainer.vImgBitmap.isRecycled()) {
            outerContainer.vImgBitmap.recycle();
            outerContainer.vImgBitmap = null;
        }

        // notify change
        outerContainer.notifyChange(1, true,
                outerContainer.vImgPath, -1, -1);
    }

}
