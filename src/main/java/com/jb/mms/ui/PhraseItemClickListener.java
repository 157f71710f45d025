package com.jb.mms.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A tap on a phrase row checks it, so the edit and delete buttons act on that row.
 */
class PhraseItemClickListener implements AdapterView.OnItemClickListener {
    final CommonPhrasesPreference preference;

    PhraseItemClickListener(CommonPhrasesPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((ListView) parent).setItemChecked(position, true);
    }
}
