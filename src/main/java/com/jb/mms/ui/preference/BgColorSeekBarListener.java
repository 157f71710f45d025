/*
 * Relays seek bar movement to its container: each progress change is shown as a number in the
 * container's red text view when that view exists, then reported through notifyChange with the
 * container's current color.
 */
package com.jb.mms.ui.preference;

import android.widget.SeekBar;

class BgColorSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final BgColorSetContainer container;

	@Override
	public void onProgressChanged(SeekBar seek_bar, int progress, boolean from_user) {
		if (container.redText != null) {
			container.redText.setText(String.valueOf(progress));
		}
		container.notifyChange(3, false, null, container.getColor(), -1);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seek_bar) { }

	@Override
	public void onStopTrackingTouch(SeekBar seek_bar) { }

	BgColorSeekBarListener(BgColorSetContainer _parent) {
		container = _parent;
	}
}
