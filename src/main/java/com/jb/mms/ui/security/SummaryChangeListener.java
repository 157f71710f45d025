/*
 * Sets the summary to one of two string resources, chosen by the new checked state, and always
 * accepts the change.
 */
package com.jb.mms.ui.security;

import android.preference.Preference;

class SummaryChangeListener implements Preference.OnPreferenceChangeListener {
	final SecurityPreference preference;

	SummaryChangeListener(SecurityPreference prefs) {
		preference = prefs;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object obj) {
		// The parameter shadows the field, so the summary goes on the preference being changed.
		boolean checked = (Boolean) obj;

		if (checked) {
			preference.setSummary(2131362651);
		} else {
			preference.setSummary(2131362652);
		}

		return true;
	}
}
