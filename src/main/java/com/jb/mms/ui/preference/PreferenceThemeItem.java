/*
 * Holds one theme row's title resource id and icon, which PreferenceThemeAdapter reads; they start
 * as 0 and null.
 */
package com.jb.mms.ui.preference;

import android.graphics.drawable.Drawable;

class PreferenceThemeItem {

	final PreferenceThemeList outerList;
    int titleResId;
    Drawable icon;

    PreferenceThemeItem(PreferenceThemeList l) {
        outerList = l;

        titleResId = 0;
        icon = null;
    }

}
