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
        // Ids 207 to 210 are handled; other positions are ignored.
        switch (windowPosition) {
            case 207:
                activity.callRecipient();
                break;
            case 208:
                // insertSmiley gets true here and false for 209.
                activity.insertSmiley(true);
                break;

            case 209:
                activity.insertSmiley(false);
                break;
            case 210:
                // Same action as ComposeDialogClickListener: runOnAdapter(4).
                activity.runOnAdapter(4);
                break;
            default:
                break;
        }
    }

}
