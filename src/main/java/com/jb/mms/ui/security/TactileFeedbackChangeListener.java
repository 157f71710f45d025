/*
 * Writes the new tactile feedback value straight to LockPatternUtils and accepts the change, so
 * the preference stores it too.
 */
package com.jb.mms.ui.security;

import android.preference.Preference;

class TactileFeedbackChangeListener implements Preference.OnPreferenceChangeListener {
	final SecurityPreference preference;

	TactileFeedbackChangeListener(SecurityPreference prefs) {
		preference = prefs;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object obj) {
		LockPatternUtils.setTactileFeedbackEnabled((Boolean) obj);

		return true;
	}
}
