/*
 * Recomputes an ARGB color whenever one of the container's seek bars moves. It reads red, green,
 * blue and alpha from their bars and refreshes the value label of the bar that moved. It then
 * passes the packed color, with the container's listenerId, to colorChangeListener when that
 * listener is set.
 */
package com.jb.mms.ui.preference;

import android.graphics.Color;
import android.widget.SeekBar;

class ColorSetSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final ColorSetContainer outerContainer;
    ColorSetSeekBarListener(ColorSetContainer c) {
        outerContainer = c;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {

        int red = outerContainer.redSeekBar.getProgress();
        int green = outerContainer.greenSeekBar.getProgress();
        int blue = outerContainer.blueSeekBar.getProgress();

        // Only the moved bar's label is refreshed. A bar that is none of these three updates no
        // label but still leads to the color report.
        if (seekBar == outerContainer.redSeekBar) {
            outerContainer.redText.setText(String.valueOf(red));
        } else if (seekBar == outerContainer.greenSeekBar) {
            outerContainer.greenText.setText(String.valueOf(green));
        } else if (seekBar == outerContainer.blueSeekBar) {
            outerContainer.blueText.setText(String.valueOf(blue));
        }

        int alpha = outerContainer.alphaSeekBar.getProgress();
        // Color.argb packs the four channels into one int; for example, alpha 255, red 255, green
        // 0 and blue 0 give 0xFFFF0000.
        int color = Color.argb(alpha, red, green, blue);

        // notify change
        if (outerContainer.colorChangeListener != null) {
            outerContainer.colorChangeListener.onColorChange(color, outerContainer.listenerId);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
