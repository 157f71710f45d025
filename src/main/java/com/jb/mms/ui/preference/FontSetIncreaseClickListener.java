/*
 * Steps the font size up by one, never above mMaxFontSize, then moves the size seek bar to match
 * and reports change code 3.
 */
package com.jb.mms.ui.preference;

import android.view.View;

class FontSetIncreaseClickListener implements View.OnClickListener {

    final FontSetContainer outerContainer;
    FontSetIncreaseClickListener(FontSetContainer c) {
        outerContainer = c;
    }

    @Override
    public void onClick(View v) {

        if (outerContainer.fontSize < outerContainer.mMaxFontSize) {
            outerContainer.fontSize++;
            // Without a seek bar the size still rises but no change is reported. At mMaxFontSize
            // nothing happens.
            if (outerContainer.sizeSeekBar != null) {
                int progress = outerContainer.toSeekProgress(outerContainer.fontSize);
                outerContainer.sizeSeekBar.setProgress(progress); // the same as
                                                    // seekbar
                outerContainer.notifyFontSetChange(3);
            }
        }

    }

}
