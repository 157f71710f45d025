/*
 * Appends a phrase picked from the common-phrase list to the reply text.
 */
package com.jb.mms.smspopup;

import com.jb.mms.ui.CommonPhraseManager.CommonPhrase;
import com.jb.mms.ui.CommonPhraseManager.OnReturnListener;

class PhraseReturnListener implements OnReturnListener {

	final PhraseLongClickListener longClickListener;

	PhraseReturnListener(PhraseLongClickListener longClickListener) {
		this.longClickListener = longClickListener;
	}

	@Override
	public void OnReturn(CommonPhrase commonPhrase) {
		// A null phrase is ignored; the activity is reached through the long-click listener that
		// created this one.
		if (commonPhrase != null) {
			longClickListener.activity.replyEditText
					.append(commonPhrase.toString());
		}
	}

}
