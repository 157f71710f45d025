/*
 * Turns seek bar progress into a font size through clampFontSize and reports change code 3 only
 * when the size actually changes.
 */
package com.jb.mms.ui.preference;

import android.widget.SeekBar;

class FontSetSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final FontSetContainer outerContainer;
    FontSetSeekBarListener(FontSetContainer c) {
        outerContainer = c;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {

        int size = outerContainer.clampFontSize(progress);
        // Comparing before assigning means that progress values mapping to the current size send
        // no duplicate notification.
        if (outerContainer.fontSize != size) {
            outerContainer.fontSize = size;
            outerContainer.notifyFontSetChange(3);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
