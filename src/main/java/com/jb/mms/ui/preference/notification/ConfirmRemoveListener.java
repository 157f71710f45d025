/*
 * Handles the positive button of a removal confirmation: it drops the dialog's selected keys from
 * the model that matches the dialog's mode, then reopens that mode's editor with the dialog's
 * names and keys.
 */
package com.jb.mms.ui.preference.notification;

import android.content.DialogInterface;

import com.jb.mms.ui.preference.SignModel;
import com.jb.mms.ui.preference.SignModelUtil;

class ConfirmRemoveListener implements DialogInterface.OnClickListener {
	
	final CustomNotifyDialog dialog;
	ConfirmRemoveListener(CustomNotifyDialog dialog) {
		this.dialog = dialog;
	}
    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
    	// Mode 0 works on NotifyModel and mode 2 on SignModel; any other mode does nothing.
    	switch(dialog.mode) {
        case 0: {
            NotifyModel.getInstance().removeConactsByPhones(dialog.selectedKeys);
            NotifyModelDBUtil.goActionNotificationPreference(dialog.context, dialog.names, dialog.keys);
            break;
        } 
        case 2: {
            SignModel.getInstance().removeConactsByPhones(dialog.selectedKeys);
            SignModelUtil.showSignDialog(dialog.context, dialog.names, dialog.keys);
            break;
        } 
    	}
    }

}
