/*
 * Steps the font size down by one, never below 10, then moves the size seek bar to match and
 * reports change code 3.
 */
package com.jb.mms.ui.preference;

import android.view.View;

class FontSetDecreaseClickListener implements View.OnClickListener {

    final FontSetContainer outerContainer;
    FontSetDecreaseClickListener(FontSetContainer c) {
        outerContainer = c;
    }

    @Override
    public void onClick(View v) {

        if (outerContainer.fontSize > 10) { // at least 10
            outerContainer.fontSize--;
            // Without a seek bar the size still drops but no change is reported; for example, 11
            // becomes 10 silently. At 10 nothing happens.
            if (outerContainer.sizeSeekBar != null) {
                int progress = outerContainer.toSeekProgress(outerContainer.fontSize);
                outerContainer.sizeSeekBar.setProgress(progress); // the same as
                                                    // seekbar
                outerContainer.notifyFontSetChange(3);
            }
        }

    }

}
