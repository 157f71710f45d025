/*
 * Handles the reset confirmation dialog for the compose-message frame. Only the positive button
 * calls frame.resetToDefault(), and any other button just closes the dialog.
 */
package com.jb.mms.ui.preference;

import android.content.DialogInterface;

class ComposeMessageConfirmListener implements DialogInterface.OnClickListener {
	
	final ComposeMessagePreferenceSelfSetFrame frame;
	
	ComposeMessageConfirmListener(final ComposeMessagePreferenceSelfSetFrame paramComposeMessagePreferenceSelfSetFrame){
		frame = paramComposeMessagePreferenceSelfSetFrame;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			frame.resetToDefault();
		}

	}

}
