/*
 * Passes a dialog's positive-button click to AddGroupView.onDialogConfirmed; negative and neutral
 * clicks fall through with no action.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;

class AddGroupConfirmListener implements DialogInterface.OnClickListener {
    final AddGroupView view;
    AddGroupConfirmListener(AddGroupView view){
        this.view = view;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        if ( whichButton == DialogInterface.BUTTON_POSITIVE ) {
            view.onDialogConfirmed();
        }
    }
}
