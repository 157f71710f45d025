/*
 * Turns a click in a custom-setting dialog into a command through the given CustomSettingAdapter,
 * then applies or resets the activity's custom setting to match.
 */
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
        // Buttons become commands through the adapter; any other command does nothing.
        int cmd = adapter.buttonToCommand(which);
        switch (cmd) {
            // CUSTOM_APPLY and CUSTOM_RESET are constants of the activity; the adapter must map
            // the button index to one of them for the click to have any effect.
            case ComposeMessageActivity.CUSTOM_APPLY:
                activity.applyCustomSetting();
                break;

            case ComposeMessageActivity.CUSTOM_RESET:
                activity.resetCustomSetting();
                break;

            default:
                break;
        }
    }

}
