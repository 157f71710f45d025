package com.jb.mms.ui;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;

import com.jb.mms.util.Loger;

/**
 * Keeps the day/night theme (0 normal, 1 night) and applies it as the window brightness of every
 * registered activity. Night uses the saved pref_key_night_mode_brightness; normal gives the
 * window back the system brightness.
 */
public class NightModeBrightness {
    private static final String TAG = "NightModeBrightness";
    private static NightModeBrightness instance;

    private final Context context;
    private int curTheme;
    private final ArrayList<Activity> activities = new ArrayList<Activity>();
    private final ArrayList<ThemeChangeListener> themeListeners = new ArrayList<ThemeChangeListener>();

    private NightModeBrightness(Context context) {
        this.context = context;
        String theme = PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_key_theme", "normal_mode");
        curTheme = "night_mode".equals(theme) ? 1 : 0;
    }

    /**
     * Only the first caller's context is kept; callers pass the application context.
     */
    public static synchronized NightModeBrightness getInstance(Context context) {
        if (instance == null) {
            instance = new NightModeBrightness(context);
        }
        return instance;
    }

    public int getCurTheme() {
        return curTheme;
    }

    public void addBrightnessChangedActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeBrightnessChangedListner(Activity activity) {
        activities.remove(activity);
    }

    public void addThemeChangeListener(ThemeChangeListener listener) {
        if (!themeListeners.contains(listener)) {
            themeListeners.add(listener);
        }
    }

    public void removeThemeChangeListener(ThemeChangeListener listener) {
        themeListeners.remove(listener);
    }

    /**
     * Stores the theme and applies it to every registered activity.
     */
    public void notifyBrightnessChanged(int theme) {
        curTheme = theme;
        float brightness = getBrightness();
        for (int i = 0; i < activities.size(); i++) {
            applyBrightness(activities.get(i), brightness);
        }
    }

    public void notifyThemeChanged() {
        for (int i = 0; i < themeListeners.size(); i++) {
            themeListeners.get(i).refreshMenuTheme();
        }
    }

    /**
     * Applies the current theme to this activity's window.
     */
    public void setNightModeBrightness(Activity activity) {
        applyBrightness(activity, getBrightness());
    }

    /**
     * The night brightness saved as a String, or -1 (system default) for the normal theme.
     */
    private float getBrightness() {
        if (curTheme != 1) {
            return WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return Float.parseFloat(prefs.getString("pref_key_night_mode_brightness", "0.2"));
    }

    private void applyBrightness(Activity activity, float brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = brightness;
        window.setAttributes(params);
        if (Loger.isD()) {
            Loger.d(TAG, "brightness " + brightness + " for " + activity.getClass().getSimpleName());
        }
    }
}
