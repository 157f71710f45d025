/*
 * Keeps the mode list preference's summary in step with the label of the value just chosen.
 */
package com.jb.mms.middlewidget;

import android.preference.Preference;

/*
 * Callback when the primary preference changes.
 */
class PrimaryPrefSummaryUpdater implements Preference.OnPreferenceChangeListener {
    final GoSmsMiddleWidgetConfigureActivity activity;

    PrimaryPrefSummaryUpdater(GoSmsMiddleWidgetConfigureActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference,
            Object newValue) {
        // update summary
        final int index = activity.modePref.findIndexOfValue(newValue
                .toString());
        // newValue must be one of modePref's entry values. Otherwise findIndexOfValue returns -1
        // and this indexing throws. Returning true lets the new value be stored.
        activity.modePref.setSummary(activity.modePref
                .getEntries()[index]);
        return true;
    }
}
