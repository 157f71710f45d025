/*
 * Resets the H background image. It clears the stored path, restores hImgDrawable on the button,
 * frees the loaded bitmap and reports change code 2.
 */
package com.jb.mms.ui.preference;

import android.view.View;

class BgColorSetHResetClickListener implements View.OnClickListener {

    final BgColorSetContainer outerContainer;
    BgColorSetHResetClickListener(BgColorSetContainer c) {
        outerContainer = c;
    }

    @Override
    public void onClick(View v) {
        outerContainer.hImgPath = null;
        outerContainer.hImgButton.setBackgroundDrawable(outerContainer.hImgDrawable);
        // Only a bitmap that has not been recycled is recycled and dropped. Because hImgPath was
        // just cleared, the notification that follows always carries a null path.
        if (outerContainer.hImgBitmap != null && !outerContainer.hImgBitmap.isRecycled()) {
            outerContainer.hImgBitmap.recycle();
            outerContainer.hImgBitmap = null;
        }

        // notify change
        outerContainer.notifyChange(2, true,
                outerContainer.hImgPath, -1, -1);
    }

}
