package com.jb.mms.ui;

import android.content.DialogInterface;

/**
 * The about dialog's help button: opens the help pages.
 */
class HelpClickListener implements DialogInterface.OnClickListener {
    final ConversationList list;

    HelpClickListener(ConversationList list) {
        this.list = list;
    }

    public void onClick(DialogInterface dialog, int which) {
        list.showHelp();
    }
}
