/*
 * After each tap on a list item, tells the owning SecurityPreference whether any item is now
 * checked.
 */
package com.jb.mms.ui.security;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	final SecurityPreference preference;

	ListItemClickListener(SecurityPreference prefs) {
		preference = prefs;
	}

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ListView listview = (ListView) parent;
        // A count of zero reports false, and any other count reports true.
        long checkedCount = listview.getCheckItemIds().length;

        if (checkedCount == 0) {
            preference.onListSelectionChanged(false);
        } else {
            preference.onListSelectionChanged(true);
        }
    }
}
