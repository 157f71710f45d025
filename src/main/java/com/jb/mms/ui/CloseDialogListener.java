/*
 * Closes the UpdateReportDialog activity when the attached view is clicked, without starting any
 * update.
 */
package com.jb.mms.ui;

import android.view.View;

class CloseDialogListener implements View.OnClickListener{
    final UpdateReportDialog dialog;
    CloseDialogListener(UpdateReportDialog dialog){
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        dialog.finish();
    }
}
