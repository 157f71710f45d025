/*
 * Catches changes to the lock-type preference and hands real changes to SecurityPreference instead
 * of storing them directly.
 */
package com.jb.mms.ui.security;

import android.preference.Preference;

class LockTypeChangeListener implements Preference.OnPreferenceChangeListener {
	final SecurityPreference preference;

	LockTypeChangeListener(SecurityPreference prefs) {
		preference = prefs;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object obj) {
		int desiredChoice = Integer.parseInt((String) obj);

		// Picking a different type returns false, so the preference keeps its old value until
		// requestLockTypeChange handles it. Re-picking the current type is accepted as is.
		if (desiredChoice != LockPatternUtils.getLockType()) {
			this.preference.requestLockTypeChange(desiredChoice);
			return false;
		} else {
			return true;
		}
	}
}
