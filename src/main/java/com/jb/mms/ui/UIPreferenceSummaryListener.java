/*
 * Updates the chat-room background preference's summary when its mode changes: the value time
 * selects summaryRandom, and any other value selects summaryRandomMod.
 */
package com.jb.mms.ui;

import android.preference.Preference;

import com.jb.mms.R;

class UIPreferenceSummaryListener implements Preference.OnPreferenceChangeListener{
    final UIPreference preference;
    UIPreferenceSummaryListener(UIPreference preference){
        this.preference = preference;
    }
    
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = (String) newValue;
        if (value.equals("time")) {
            this.preference.chatroomBgPreference.setSummary(R.string.summaryRandom);
        } else {
            this.preference.chatroomBgPreference.setSummary(R.string.summaryRandomMod);
        }
        // Returning true lets the framework store the new value; newValue must be a String for the
        // cast.
        return true;
    }
}
