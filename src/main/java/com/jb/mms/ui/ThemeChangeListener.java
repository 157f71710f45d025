package com.jb.mms.ui;

/**
 * Told by NightModeBrightness.notifyThemeChanged that the day/night theme changed.
 */
public interface ThemeChangeListener {
    void refreshMenuTheme();
}
