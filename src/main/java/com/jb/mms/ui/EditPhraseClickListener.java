package com.jb.mms.ui;

import android.view.View;

/**
 * The edit button opens the edit dialog for the checked phrase; with none checked it does nothing.
 */
class EditPhraseClickListener implements View.OnClickListener {
    final CommonPhrasesPreference preference;

    EditPhraseClickListener(CommonPhrasesPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(View v) {
        if (preference.getSelectedPosition() >= 0) {
            preference.createEditDialog().show();
        }
    }
}
