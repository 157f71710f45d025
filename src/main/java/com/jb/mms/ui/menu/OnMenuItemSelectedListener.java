package com.jb.mms.ui.menu;

/**
 * Listen selected menu item
 *
 */
public interface OnMenuItemSelectedListener {

	/**
	 * Called when menu item selected
	 * @param selectedView the view selected
	 * @param previousSelectedPosition previous selected view position
	 * @param currentSelectedPosition current selected view position
	 */
	void onMenuItemSelected(GGMenuItem selectedView, int previousSelectedPosition,
							int currentSelectedPosition);
}
