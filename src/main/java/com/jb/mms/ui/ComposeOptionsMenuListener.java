/*
 * Maps four menu positions to adapter commands on the activity: 207 runs code 3, 208 code 1, 209
 * code 2 and 210 code 4; any other position does nothing.
 */
package com.jb.mms.ui;

import com.jb.mms.ui.menu.GGMenuItem;
import com.jb.mms.ui.menu.OnMenuItemSelectedListener;

class ComposeOptionsMenuListener implements OnMenuItemSelectedListener {
    final ComposeMessageActivity activity;

    ComposeOptionsMenuListener(ComposeMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onMenuItemSelected(GGMenuItem item, int listPosition, int windowPosition) {
        switch (windowPosition) {
            case 207:
                // DELECT_SELECT: delete the checked messages.
                activity.runOnAdapter(3);
                break;
            case 208:
                // MARK_ALL: check every message; 209 unchecks them.
                activity.runOnAdapter(1);
                break;

            case 209:
                activity.runOnAdapter(2);
                break;
            // Code 4 is the same command that ComposeDialogClickListener runs for any dialog
            // button.
            case 210:
                activity.runOnAdapter(4);
                break;
            default:
                break;
        }
    }

}
