/*
 * Saves the night-mode brightness chosen in the dialog and applies it immediately if night mode is
 * currently active.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class BrightnessConfirmListener implements DialogInterface.OnClickListener {
    final UIPreference preference;
    BrightnessConfirmListener(UIPreference preference){
        this.preference = preference;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // brightnessProgress is divided by 100 and floored at 0.05; e.g. 3 gives 0.03, raised to
        // 0.05, and 60 gives 0.6.
        float value = (float) preference.brightnessProgress / 100.0f;
        if (value < 0.05f) {
            value = 0.05f;
        }
        // 保存在全局preference中
        SharedPreferences.Editor prefEditor = PreferenceManager
                .getDefaultSharedPreferences(preference)
                .edit();
        // Stored as a string under pref_key_night_mode_brightness; commit writes synchronously, so
        // the value is saved before any brightness notification.
        prefEditor.putString(
                "pref_key_night_mode_brightness", String.valueOf(value));
        prefEditor.commit();
        NightModeBrightness nightModeBrightness = NightModeBrightness
                .getInstance(preference.getApplicationContext());
        if (nightModeBrightness.getCurTheme() == 1) {// 现在处于夜间模式下，需要调节当前屏幕亮度
            NightModeBrightness
                    .getInstance(preference.getApplicationContext())
                    .notifyBrightnessChanged(1);
        }
    }
}
