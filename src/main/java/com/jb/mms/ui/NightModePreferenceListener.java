/*
 * Reacts to theme preference changes. Choosing normal_mode or night_mode notifies
 * NightModeBrightness of brightness mode 0 or 1, then of the theme change.
 */
package com.jb.mms.ui;

import android.preference.Preference;

class NightModePreferenceListener implements Preference.OnPreferenceChangeListener {
    final UIPreference preference;
    NightModePreferenceListener(UIPreference preference){
        this.preference = preference;
    }
    
    @Override
    public boolean onPreferenceChange(Preference preference, Object objValue) {
        boolean result = false;
        // Only themePreference is handled; a change from any other preference returns false, which
        // tells the framework not to store the new value.
        if (preference == this.preference.themePreference) {
            // 通知夜间模式改变
            NightModeBrightness nightModeBrightness = NightModeBrightness
                    .getInstance(this.preference.getApplicationContext());
            if (((String) objValue)
                    .equals("normal_mode")) {
                nightModeBrightness
                        .notifyBrightnessChanged(0);
                // In both branches, brightness is notified before the theme change.
                nightModeBrightness.notifyThemeChanged();
                result = true;
            } else if (((String) objValue)
                    .equals("night_mode")) {
                nightModeBrightness
                        .notifyBrightnessChanged(1);
                nightModeBrightness.notifyThemeChanged();
                result = true;
            } else {
                // Any other theme value is accepted and saved without notifications.
                result = true;
            }
        }
        return result;
    }
}
