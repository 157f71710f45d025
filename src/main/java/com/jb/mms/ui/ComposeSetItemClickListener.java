/*
 * Stores the tapped row index in UIPreference.saveFileSelection; the row view and id arguments are
 * ignored.
 */
package com.jb.mms.ui;

import android.view.View;
import android.widget.AdapterView;

class ComposeSetItemClickListener implements AdapterView.OnItemClickListener {
    final UIPreference preference;
    ComposeSetItemClickListener(UIPreference preference){
        this.preference =preference;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int index, long arg3) {
        preference.saveFileSelection = index;
    }
}
