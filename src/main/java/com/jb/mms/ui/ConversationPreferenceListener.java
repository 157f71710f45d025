/*
 * Receives conversation-list appearance changes from ConversationPreferenceModel. A data change
 * makes the list reapply its custom settings through applySelfData. resetDefaultTheme frees any
 * custom background bitmap and reloads the skin on R.id.main_layout. It then calls applySnow,
 * reads item settings again from MmsConfig's model and clears both flags that mark custom settings
 * as applied.
 */
package com.jb.mms.ui;

import com.jb.mms.MmsConfig;
import com.jb.mms.R;
import com.jb.mms.ui.preference.ConversationPreferenceModel;
import com.jb.mms.ui.preference.ConversationPreferenceModel.IConversationListSelfDataChange;
import com.jb.mms.util.Loger;

class ConversationPreferenceListener implements IConversationListSelfDataChange {
    final ConversationList list;

    ConversationPreferenceListener(ConversationList list) {
        this.list = list;
    }

    public void conversationListSelfDataChange(
            ConversationPreferenceModel inMode) {
        ConversationPreferenceModel defaultMode = MmsConfig.mConversationListSetDataModel;
        list.applySelfData();
    }

    @Override
    public void resetDefaultTheme() {
        // The custom background's pixels are freed before the skin loads, which lowers memory use
        // just before the OutOfMemoryError handling below.
        if (list.backgroundBitmap != null) {
            if (!list.backgroundBitmap.isRecycled()) {
                list.backgroundBitmap.recycle();
                list.backgroundBitmap = null;
            }
        }
        try {
            list.themeManager.loadSkin(list.findViewById(R.id.main_layout), "ConversationList.LinearLayout", 0);
        } catch (OutOfMemoryError e) {
            Loger.wf("ConversationList:initSelfDataListener out of memeory");
            list.getListView().setBackgroundDrawable(list.defaultBackground);
            System.gc();
        }

        list.applySnow();
        MmsConfig.initSelfItemDataFromMode(MmsConfig.mConversationListSetDataModel, list);
        // Both flags go back to false to match the default theme that is now shown.
        list.selfBackgroundApplied = false;
        list.selfDataApplied = false;
    }
}
