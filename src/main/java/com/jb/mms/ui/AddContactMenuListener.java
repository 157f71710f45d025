/*
 * Routes option-menu selections on the add-contact screen to its view: item 200 opens the dialog
 * with id 100, item 201 deletes a group, and any other item id is ignored.
 */
package com.jb.mms.ui;

import com.jb.mms.ui.menu.GGMenuItem;
import com.jb.mms.ui.menu.OnMenuItemSelectedListener;

class AddContactMenuListener implements OnMenuItemSelectedListener {
    final AddContactView view;

    AddContactMenuListener(AddContactView view) {
        this.view = view;
    }

    @Override
    public void onMenuItemSelected(GGMenuItem view, int index, int itemId) {
        switch (itemId) {
            case 200:
                this.view.showDialog(100);
                break;
            case 201:
                this.view.deleteGroup();
                break;
            default:
                break;
        }

    }

}
