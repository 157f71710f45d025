package com.jb.mms.ui;

import android.view.View;
import android.widget.AdapterView;

import com.jb.mms.ui.preference.ComposeMessagePreferenceModel;

/**
 * A row of the saved compose-settings dialog: row 0 ("new setting") drops the saved settings, any
 * other row loads the file of that name.
 */
class ActivitySaveItemClickListener implements AdapterView.OnItemClickListener {
    final SkinSettingActivity activity;

    ActivitySaveItemClickListener(SkinSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ComposeMessagePreferenceModel model = ComposeMessagePreferenceModel.getInstance();
        if (position == 0) {
            activity.resetMessageSettings(model);
        } else {
            model.loadSetting(activity.activitySaveFiles.get(position),
                    activity.getApplicationContext());
        }
        activity.activitySaveDialogFlag = true;
        activity.activitySaveDialog.dismiss();
    }
}
