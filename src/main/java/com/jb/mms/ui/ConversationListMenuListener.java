/*
 * Handles the conversation list's selection-mode menu: item 207 deletes the checked threads, 208
 * and 209 check or uncheck every row, and 210 unchecks every row and leaves select mode.
 */
package com.jb.mms.ui;

import android.os.Build;

import com.jb.mms.data.Conversation;
import com.jb.mms.ui.menu.GGMenuItem;
import com.jb.mms.ui.menu.OnMenuItemSelectedListener;

class ConversationListMenuListener implements OnMenuItemSelectedListener {
    final ConversationList list;

    ConversationListMenuListener(ConversationList list) {
        this.list = list;
    }

    @Override
    public void onMenuItemSelected(GGMenuItem view, int index, int itemId) {
        switch (itemId) {
            case 207: {
                // On API level 5 and later, the checked threads are first queried for locked
                // messages, and the query handler receives the result under token 1802 before the
                // confirmation is shown. On older levels the confirmation appears at once with
                // deleteLocked set to false.
                if (Build.VERSION.SDK_INT >= 5) {
                    Conversation.startQueryHaveLockedMessages(list.queryHandler,
                            list.listAdapter.getCheckIdList(),
                            1802);
                } else {
                    ConversationList.deleteThreadWithDialogConfirm(list.listAdapter.getCheckIdList(), list.queryHandler, list, false);
                }
            }
            break;
            case 208:
                list.setAllChecked(true);
                break;
            case 209:
                list.setAllChecked(false);
                break;
            case 210:
                // Checks are cleared first, so no row is still marked once select mode ends.
                list.setAllChecked(false);
                list.setSelectMode(false);
                break;
            default:
                break;
        }
    }
}
