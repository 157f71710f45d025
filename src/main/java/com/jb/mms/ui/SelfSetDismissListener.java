package com.jb.mms.ui;

import android.content.DialogInterface;

/**
 * Closing the saved list-look dialog without a choice takes the skin's default look, as when no
 * look is saved; then the saved compose settings are offered.
 */
class SelfSetDismissListener implements DialogInterface.OnDismissListener {
    final SkinSettingActivity activity;

    SelfSetDismissListener(SkinSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!activity.listDialogFlag) {
            activity.resetDefaultConfig();
        }
        activity.showActivitySaveDialog();
    }
}
