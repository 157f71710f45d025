/*
 * Handles dialog clicks with an empty body, so the button causes no action here; the stored
 * UIPreference is never read.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final UIPreference preference;
    NoOpDialogClickListener(UIPreference preference){
        this.preference = preference;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    }
}
