/*
 * Routes menu selections for AddGroupView by item id: id 200 opens dialog 101, and id 201 calls
 * onSecondMenuItemSelected.
 */
package com.jb.mms.ui;

import com.jb.mms.ui.menu.GGMenuItem;
import com.jb.mms.ui.menu.OnMenuItemSelectedListener;

class AddGroupMenuListener implements OnMenuItemSelectedListener{

    final AddGroupView view;
    AddGroupMenuListener(AddGroupView view){
        this.view = view;
    }
    
    @Override
    public void onMenuItemSelected(GGMenuItem item, int feature, int itemId) {
        // Only itemId is examined; item and feature are unused, and any other id is ignored.
        switch (itemId) {
            case 200:
                view.showDialog(101);
                break;
            case 201:
                view.onSecondMenuItemSelected();
                break;
        }
    }
}
