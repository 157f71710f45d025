package com.jb.mms.ui;

import android.view.View;
import android.widget.AdapterView;

import com.jb.mms.MmsConfig;
import com.jb.mms.ui.preference.ConversationPreferenceModel;

/**
 * A row of the saved list-look dialog: row 0 ("new setting") takes the skin's default look, any
 * other row the saved look of that name.
 */
class SelfSetItemClickListener implements AdapterView.OnItemClickListener {
    final SkinSettingActivity activity;

    SelfSetItemClickListener(SkinSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            activity.resetDefaultConfig();
        } else {
            String name = activity.selfSetNames.get(position);
            MmsConfig.setIsUseDefaultShow(false, name, activity.getApplicationContext());
            MmsConfig.initConListSelfSetInfo(activity.getApplicationContext(), name);
            ConversationPreferenceModel
                    .updateDataListenerSelfData(MmsConfig.mConversationListSetDataModel);
        }
        activity.listDialogFlag = true;
        activity.selfSetDialog.dismiss();
    }
}
