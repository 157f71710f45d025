/*
 * Forwards each progress change of an alpha seek bar to the owning BgColorSetContainer as change
 * code 4, carrying the raw progress and no path or color.
 */
package com.jb.mms.ui.preference;

import android.widget.SeekBar;

class BgColorSetAlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final BgColorSetContainer outerContainer;
    BgColorSetAlphaSeekBarListener(BgColorSetContainer c) {
        outerContainer = c;
    }

    /**
     * This runs for user drags and for programmatic setProgress alike, because fromUser is not
     * checked.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {

        // notify change
        outerContainer.notifyChange(4, false,
                null, -1, progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
