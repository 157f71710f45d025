/*
 * Switches the SmileyParser singleton to the newly chosen style string when the preference
 * changes, and returns true so the framework saves the value.
 */
package com.jb.mms.ui;

import android.preference.Preference;

import com.jb.mms.util.SmileyParser;

class SmileyStyleChangeListener implements Preference.OnPreferenceChangeListener {
    final UIPreference preference;
    SmileyStyleChangeListener(UIPreference preference){
        this.preference = preference;
    }
    
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String style = (String) newValue;
        SmileyParser.getInstance().changeStyle(style);
        return true;
    }
}
