/*
 * Keeps the contact list preference's summary showing the label of the value just chosen. The
 * preference argument is not consulted, and contactPref is updated directly.
 */
package com.jb.mms.middlewidget;

import android.preference.Preference;

/*
 * Callback when the secondary preference changes.
 */
class SecondaryPrefSummaryUpdater implements Preference.OnPreferenceChangeListener {
    final GoSmsMiddleWidgetConfigureActivity activity;

    SecondaryPrefSummaryUpdater(GoSmsMiddleWidgetConfigureActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference,
            Object newValue) {
        // update summary
        final int index = activity.contactPref.findIndexOfValue(newValue
                .toString());
        // newValue must be an entry value of contactPref, since an unmatched value gives index -1
        // and this lookup throws. Returning true accepts the change.
        activity.contactPref.setSummary(activity.contactPref
                .getEntries()[index]);
        return true;
    }
}
