/*
 * Previews brightness live while the dialog's seek bar moves, and records the final position only
 * when the touch ends.
 */
package com.jb.mms.ui;

import android.widget.SeekBar;

class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final UIPreference preference;
    BrightnessSeekBarListener(UIPreference preference){
        this.preference = preference;
    }
    
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
        // Same 0.05 floor as on confirm, so the preview never drops the window to zero; e.g.
        // progress 2 gives 0.05.
        float value = progress / 100.0f;
        if (value < 0.05f) {
            value = 0.05f;
        }
        preference.dialogAttributes.screenBrightness = value;
        preference.brightnessDialog.getWindow().setAttributes(preference.dialogAttributes);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only the released position is kept, and BrightnessConfirmListener saves it later.
        preference.brightnessProgress = seekBar.getProgress();
    }
}
