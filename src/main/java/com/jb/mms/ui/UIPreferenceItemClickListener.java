/*
 * Stores the tapped row index in UIPreference.selfSetSelection; the select and delete listeners
 * overwrite it with the dialog's checked position.
 */
package com.jb.mms.ui;

import android.view.View;
import android.widget.AdapterView;

class UIPreferenceItemClickListener implements AdapterView.OnItemClickListener{
    final UIPreference preference;
    UIPreferenceItemClickListener(UIPreference preference){
        this.preference = preference;
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int index, long arg) {
        preference.selfSetSelection = index;
    }
}
