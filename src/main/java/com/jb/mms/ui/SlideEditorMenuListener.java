/*
 * Passes only the chosen item's id to SlideEditorActivity.onMenuItem; the item object and feature
 * are dropped, so the activity tells items apart by GGMenuData id alone.
 */
package com.jb.mms.ui;

import com.jb.mms.ui.menu.GGMenuItem;
import com.jb.mms.ui.menu.OnMenuItemSelectedListener;

/**
 * Routes the slide editor's menu items to the activity.
 */
class SlideEditorMenuListener implements OnMenuItemSelectedListener {
    final SlideEditorActivity activity;

    SlideEditorMenuListener(SlideEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemSelected(GGMenuItem item, int feature, int itemId) {
        activity.onMenuItem(itemId);
    }
}
