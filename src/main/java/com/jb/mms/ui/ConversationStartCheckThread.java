package com.jb.mms.ui;

import android.content.Context;

import com.jb.mms.versionUpdate.VersionUpdate;
import com.jb.mms.versionUpdate.VersionUpdate.VersionInfo;

/**
 * Runs at the list's start: a newer theme list from the server is saved as Theme.xml
 * (VersionUpdate.CheckThemeUpdate) and told of by ThemeUpdateDialog; unless the user asked not
 * to be reminded, a compulsory or recommended update is offered by UpdateReportDialog.
 */
class ConversationStartCheckThread extends Thread {
    final ConversationList list;

    ConversationStartCheckThread(ConversationList list) {
        this.list = list;
    }

    public void run() {
        Context context = list.getApplicationContext();
        if (VersionUpdate.CheckThemeUpdate(context)) {
            ThemeSkin.getInstance(context).updateThemeSkinDatas();
            ThemeUpdateDialog.show(context);
        }
        if (VersionUpdate.needRemindUpdate(context)
                && VersionUpdate.CheckVerson(context) == VersionUpdate.CHECKVERSION_SUCCEED
                && (VersionInfo.mAction == VersionInfo.COMPULSORY_UPDATE
                        || VersionInfo.mAction == VersionInfo.REQUEST_UPDATE)) {
            UpdateReportDialog.show(context);
        }
    }
}
