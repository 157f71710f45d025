/*
 * Copies a seek bar's progress into the container's greenText label and reports the container's
 * color as change code 3.
 */
package com.jb.mms.ui.preference;

import android.widget.SeekBar;

class BgColorSetFirstSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final BgColorSetContainer outerContainer;
    BgColorSetFirstSeekBarListener(BgColorSetContainer c) {
        outerContainer = c;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {

        // update view of seekbar value
        if (outerContainer.greenText != null) {
            // The label is optional: without it the change is still reported. The color sent comes
            // from getColor(), not from this progress value alone.
            outerContainer.greenText.setText(String.valueOf(progress));
        }

        // notify change
        outerContainer.notifyChange(3, false,
                null, outerContainer.getColor(), -1);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
