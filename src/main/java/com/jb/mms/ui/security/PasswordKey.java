/*
 * A key for the password keyboard that can be disabled and whose touch area is moved for the
 * delete, shift and space keys. A disabled key never reports a hit.
 */
package com.jb.mms.ui.security;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

class PasswordKey extends Keyboard.Key {
	private boolean enabled;
	private boolean sticky;

	public PasswordKey(Resources resources, Keyboard.Row row, int i, int j, XmlResourceParser xmlresourceparser) {
		super(resources, row, i, j, xmlresourceparser);
		enabled = true;
		// An empty popup character string also clears the popup resource.
		if (popupCharacters != null && popupCharacters.length() == 0)
			popupResId = 0;
	}

	void setEnabled(boolean flag) {
		enabled = flag;
	}

	@Override
	public boolean isInside(int x, int y) {
		if (!enabled)
			return false;

		switch(codes[0]) {
			case Keyboard.KEYCODE_DELETE:
				// Example: a delete key 60 high and 90 wide tests the touch at y-6 and x-15, which
				// moves its hit area down 6 and right 15.
				y -= height / 10;
				x -= width / 6;
				break;
			case Keyboard.KEYCODE_SHIFT:
				y -= height / 10;
				x += width / 6;
				break;
			case 32: // handle vertical displacment
				y += PasswordEntryKeyboard.spaceKeyOffset;
				break;
			default:
				break;
		}

		return super.isInside(x, y);
	}

	@Override
	public void onReleased(boolean flag) {
		if (!sticky)
			super.onReleased(flag);
		else
			pressed = !pressed;
	}

}
