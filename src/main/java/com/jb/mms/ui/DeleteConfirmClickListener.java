/*
 * Reads the checked position only when OK is pressed, so the phrase removed is whichever one is
 * checked at that moment.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;

/**
 * OK in the delete confirmation removes the checked phrase.
 */
class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
    final CommonPhrasesPreference preference;

    DeleteConfirmClickListener(CommonPhrasesPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other button leaves the phrases unchanged.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            preference.removePhrase(preference.getSelectedPosition());
        }
    }
}
