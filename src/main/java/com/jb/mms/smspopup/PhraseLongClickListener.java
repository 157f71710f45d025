/*
 * On long press, shows the common-phrase list dialog; the chosen phrase goes to a
 * PhraseReturnListener, which appends it to the reply field.
 */
package com.jb.mms.smspopup;

import android.view.View;

import com.jb.mms.R;
import com.jb.mms.ui.CommonPhraseManager;

class PhraseLongClickListener implements View.OnLongClickListener {
	
	final SmsPopupActivity activity;
	
	PhraseLongClickListener(SmsPopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		CommonPhraseManager.getInstance().showListDialog(
				R.string.dialog_title_quick_text, activity,
				new PhraseReturnListener(this));
		return true;
	}

}
