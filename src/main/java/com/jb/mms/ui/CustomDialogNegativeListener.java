/*
 * Passes a click on a CustomDialog's negative button to an optional DialogInterface listener as
 * BUTTON_NEGATIVE. It then dismisses the dialog only if isClickNegativeButtonDismiss is set.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;
import android.view.View;

class CustomDialogNegativeListener implements View.OnClickListener {
	final CustomDialog dialog;
	final DialogInterface.OnClickListener listener;
	CustomDialogNegativeListener(CustomDialog aDialog, DialogInterface.OnClickListener aListener) {
		dialog = aDialog;
		listener = aListener;
	}
	
	public void onClick(View v) {

		// The listener runs before any dismissal; with no listener, only the dismiss check runs.
		if (listener != null)
			listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
		if (dialog.isClickNegativeButtonDismiss)
			dialog.dismiss();
	}
}
