/*
 * Passes a click on the H image button straight to the container's changeListener through
 * clickHImgButton, with no state change here.
 */
package com.jb.mms.ui.preference;

import android.view.View;

class BgColorSetHImgClickListener implements View.OnClickListener {

    final BgColorSetContainer outerContainer;
    BgColorSetHImgClickListener(BgColorSetContainer c) {
        outerContainer = c;
    }

    @Override
    public void onClick(View v) {
        outerContainer.changeListener.clickHImgButton();
    }

}
