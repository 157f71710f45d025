/*
 * Applies the conversation-list custom setting checked in UIPreference's list dialog. After
 * range-checking the position against selfSetNames, it calls MmsConfig.setIsUseDefaultShow with
 * false for that name and loads the set's info into MmsConfig. Finally, it passes
 * MmsConfig.mConversationListSetDataModel to
 * ConversationPreferenceModel.updateDataListenerSelfData.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;

import com.jb.mms.MmsConfig;
import com.jb.mms.ui.preference.ConversationPreferenceModel;

class ConversationSetSelectListener implements DialogInterface.OnClickListener {
    final UIPreference preference;
    ConversationSetSelectListener(UIPreference preference){
        this.preference = preference;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        preference.selfSetSelection = preference.selfSetDialog
                        .getListCheckItemPositon();
        String selectName = "";
        // Returns early on a null list or an index outside 0..size-1.
        if (preference.selfSetNames == null || preference.selfSetSelection < 0
                || preference.selfSetSelection >= preference.selfSetNames
                        .size()) {
            return;
        }
        selectName = (String) preference.selfSetNames.get(preference.selfSetSelection);
        MmsConfig.setIsUseDefaultShow(false, selectName,
                preference.getApplicationContext());
        MmsConfig.initConListSelfSetInfo(
                        preference.getApplicationContext(), selectName);
        ConversationPreferenceModel
                .updateDataListenerSelfData(MmsConfig.mConversationListSetDataModel);
    }
}
