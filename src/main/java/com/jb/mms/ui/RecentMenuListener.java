/*
 * Forwards the recent-calls menu selection to its RecentsList, switching on the third argument;
 * other ids are ignored.
 */
package com.jb.mms.ui;

import com.jb.mms.ui.menu.GGMenuItem;
import com.jb.mms.ui.menu.OnMenuItemSelectedListener;

/**
 * Menu of the recent calls tab: 208 checks every row, 209 unchecks them all.
 */
class RecentMenuListener implements OnMenuItemSelectedListener {
    final RecentsList list;

    RecentMenuListener(RecentsList list) {
        this.list = list;
    }

    @Override
    public void onMenuItemSelected(GGMenuItem item, int index, int itemId) {
        // The third parameter carries the item id, the same slot NewMessageMenuItemListener names
        // windowPosition.
        switch (itemId) {
            case 208:
                list.setAllItemsChecked(true);
                break;
            case 209:
                list.setAllItemsChecked(false);
                break;
            default:
                break;
        }
    }
}
