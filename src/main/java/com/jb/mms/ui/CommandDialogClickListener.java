package com.jb.mms.ui;

import android.content.DialogInterface;

class CommandDialogClickListener implements DialogInterface.OnClickListener {
    final ComposeMessageActivity activity;
    final CustomSettingAdapter adapter;

    CommandDialogClickListener(ComposeMessageActivity activity,
            CustomSettingAdapter adapter) {
        super();
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Buttons become commands through the adapter: 0 applies the custom setting, 2 resets it,
        // any other command does nothing.
        int cmd = adapter.buttonToCommand(which);
        switch (cmd) {
            case 0:
                activity.applyCustomSetting();
                break;

            case 2:
                activity.resetCustomSetting();
                break;

            default:
                break;
        }
    }

}
