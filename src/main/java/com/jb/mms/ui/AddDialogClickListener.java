package com.jb.mms.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * OK in the add dialog appends the typed text as a user phrase (index -1); empty text is refused
 * with a warning.
 */
class AddDialogClickListener implements DialogInterface.OnClickListener {
    final CommonPhrasesPreference preference;

    AddDialogClickListener(CommonPhrasesPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which != DialogInterface.BUTTON_POSITIVE) {
            return;
        }
        CharSequence text = preference.getDialogText(dialog);
        if (TextUtils.isEmpty(text)) {
            preference.createEmptyWarningDialog().show();
            return;
        }
        CommonPhraseManager.CommonPhrase phrase = new CommonPhraseManager.CommonPhrase();
        phrase.mCommonPhrase = text.toString();
        phrase.mResIndex = -1;
        preference.addPhrase(phrase);
    }
}
