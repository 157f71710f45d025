/*
 * Key handler for the conversation list: pressing DEL asks for confirmation before deleting the
 * selected thread. Other keys and all non-down actions are left unhandled.
 */
package com.jb.mms.ui;

import android.view.KeyEvent;
import android.view.View;

class ConversationKeyListener implements View.OnKeyListener {
    final ConversationList list;

    ConversationKeyListener(ConversationList list) {
        this.list = list;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is acted on, so a single key press does not open the confirmation
        // twice.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL: {
                long id = list.getListView().getSelectedItemId();
                // With no row selected, getSelectedItemId returns INVALID_ROW_ID (-1), so nothing
                // is deleted, but DEL is still reported as handled.
                if (id > 0) {
                    ConversationList.confirmDeleteThread(id, list.queryHandler, list);
                }
                return true;
            }
        }
        return false;
    }
}
