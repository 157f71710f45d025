/*
 * Reacts to H and V background image changes. It asks the container to load the named image, then
 * shows the loaded bitmap as the matching button's background.
 */
package com.jb.mms.ui.preference;

import android.graphics.drawable.BitmapDrawable;

class BgColorSetImageChangedListener implements OnBgImgChangedListener {

    final BgColorSetContainer outerContainer;
    BgColorSetImageChangedListener(BgColorSetContainer l) {
        outerContainer = l;
    }

    @Override
    public void OnHBgImgChanged(String hImgName) {
        // update h image view.
        outerContainer.loadHImgBitmap(hImgName);
        // If loading leaves hImgBitmap null, the button keeps whatever background it already had.
        if (outerContainer.hImgBitmap != null) {
            outerContainer.hImgButton.setBackgroundDrawable(
                    new BitmapDrawable(outerContainer.hImgBitmap));
        }
    }

    @Override
    public void OnVBgImgChanged(String vImgName) {
        // update v image view.
        outerContainer.loadVImgBitmap(vImgName);
        // The V side follows the same rule: a null vImgBitmap leaves the button unchanged.
        if (outerContainer.vImgBitmap != null) {
            outerContainer.vImgButton.setBackgroundDrawable(
                    new BitmapDrawable(outerContainer.vImgBitmap));
        }
    }

}
