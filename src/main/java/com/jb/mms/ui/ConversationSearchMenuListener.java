/*
 * Menu handler for the search activity. Item 211 hands the collected search thread ids to
 * MmsGlobalResource and closes the activity, 212 closes it without results, and 213 opens a new
 * message.
 */
package com.jb.mms.ui;

import com.jb.mms.ui.menu.GGMenuItem;
import com.jb.mms.ui.menu.OnMenuItemSelectedListener;
import com.jb.mms.util.MmsGlobalResource;

class ConversationSearchMenuListener implements OnMenuItemSelectedListener {
    final ConversationContentSearchActivity activity;

    ConversationSearchMenuListener(ConversationContentSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemSelected(GGMenuItem view, int index, int itemId) {
        switch (itemId) {
            case 211:
                // The ids are read from activity.threadIds after collectSearchThreadIds runs, and
                // that field is then set to null, so only MmsGlobalResource keeps the list.
                activity.collectSearchThreadIds();
                if (MmsGlobalResource.mSearchDataIdList != null) {
                    // An earlier global list is emptied in place, so any other holder of that same
                    // list object also sees it empty.
                    MmsGlobalResource.mSearchDataIdList.clear();
                    MmsGlobalResource.mSearchDataIdList = null;
                }
                MmsGlobalResource.mSearchDataIdList = activity.threadIds;
                activity.threadIds = null;
                // Both closing paths set the inbox data list to null before finishing.
                MmsGlobalResource.setInboxDataList(null);
                activity.finish();
                break;
            case 212:
                MmsGlobalResource.setInboxDataList(null);
                activity.finish();
                break;
            case 213:
                activity.openNewMessage();
                break;
            default:
                break;
        }
    }


}
