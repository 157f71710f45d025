package com.jb.mms.ui;

import android.content.DialogInterface;

import com.jb.mms.ui.preference.ComposeMessagePreferenceModel;

/**
 * Closing the saved compose-settings dialog without a choice drops the saved settings, as when no
 * file is saved.
 */
class ActivitySaveDismissListener implements DialogInterface.OnDismissListener {
    final SkinSettingActivity activity;

    ActivitySaveDismissListener(SkinSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!activity.activitySaveDialogFlag) {
            activity.resetMessageSettings(ComposeMessagePreferenceModel.getInstance());
        }
    }
}
