package com.jb.mms.ui;

import android.view.View;

/**
 * The add button opens the dialog for a new phrase.
 */
class AddPhraseClickListener implements View.OnClickListener {
    final CommonPhrasesPreference preference;

    AddPhraseClickListener(CommonPhrasesPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(View v) {
        preference.createAddDialog().show();
    }
}
