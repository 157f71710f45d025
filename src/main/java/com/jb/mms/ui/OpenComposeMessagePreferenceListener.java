/*
 * Opens ComposeMessagePreferenceActivity when the preference is clicked, using UIPreference as the
 * launching context. Returning true marks the click as handled, so no default preference handling
 * follows.
 */
package com.jb.mms.ui;

import android.content.Intent;
import android.preference.Preference;

import com.jb.mms.ui.preference.ComposeMessagePreferenceActivity;

class OpenComposeMessagePreferenceListener implements Preference.OnPreferenceClickListener{
    final UIPreference preference;
    OpenComposeMessagePreferenceListener(UIPreference preference){
        this.preference = preference;
    }
    @Override
    public boolean onPreferenceClick(Preference pref) {
        Intent mComposeMessagePreferenceIntent = new Intent(preference,
                ComposeMessagePreferenceActivity.class);
        preference.startActivity(mComposeMessagePreferenceIntent);
        return true;
    }
}
