/*
 * Opens ConversationPreferenceActivity when the preference is clicked, using UIPreference as the
 * launching context, and returns true to mark the click handled.
 */
package com.jb.mms.ui;

import android.content.Intent;
import android.preference.Preference;

import com.jb.mms.ui.preference.ConversationPreferenceActivity;

class OpenConversationPreferenceListener implements Preference.OnPreferenceClickListener {
    final UIPreference preference;
    OpenConversationPreferenceListener(UIPreference preference){
        this.preference = preference;
    }
    
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The parameter shadows the field, so this.preference is needed to reach the activity
        // context.
        Intent mConversationPreferenceIntent = new Intent(this.preference,
                ConversationPreferenceActivity.class);
        this.preference.startActivity(mConversationPreferenceIntent);
        return true;
    }
}
