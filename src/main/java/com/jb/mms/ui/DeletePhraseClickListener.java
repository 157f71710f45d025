package com.jb.mms.ui;

import android.view.View;

/**
 * The delete button asks to confirm removing the checked phrase; with none checked it does nothing.
 */
class DeletePhraseClickListener implements View.OnClickListener {
    final CommonPhrasesPreference preference;

    DeletePhraseClickListener(CommonPhrasesPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(View v) {
        if (preference.getSelectedPosition() >= 0) {
            preference.createDeleteDialog().show();
        }
    }
}
