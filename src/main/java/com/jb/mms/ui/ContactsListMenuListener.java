/*
 * Maps ContactsList menu items to bulk selection: item 208 checks every contact with
 * selectAll(true), item 209 clears them all with selectAll(false), and any other item id is
 * ignored.
 */
package com.jb.mms.ui;

import com.jb.mms.ui.menu.GGMenuItem;
import com.jb.mms.ui.menu.OnMenuItemSelectedListener;

class ContactsListMenuListener implements OnMenuItemSelectedListener {
    final ContactsList list;

    ContactsListMenuListener(ContactsList list) {
        this.list = list;
    }

    @Override
    public void onMenuItemSelected(GGMenuItem view, int index,
                                   int itemId) {
        switch (itemId) {
            case 208:
                list.selectAll(true);
                break;
            case 209:
                list.selectAll(false);
                break;
            default:
                break;
        }
    }
}
