package com.jb.mms.ui.security;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jb.mms.MmsApp;
import com.jb.mms.ui.MainPreference;

/**
 * The app's lock: its type (0 none, 1 pattern, 2 password), the saved pattern and password, and
 * tactile feedback. They live in the default preferences; init reads them into these fields. The
 * type is kept as a String under the key of the lock type list in SecurityPreference.
 */
public class LockPatternUtils {
    private static final String LOCK_PASSWORD = "pref_key_security_lock_password";
    private static final String LOCK_PATTERN = "pref_key_security_lock_pattern";

    private static int lockType;
    private static String savedPassword;
    private static String savedPattern;
    private static boolean tactileFeedbackEnabled;

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(MmsApp.getApplication());
    }

    public static void init() {
        SharedPreferences sp = prefs();
        lockType = Integer.parseInt(sp.getString(MainPreference.SECURITY_LOCK_TYPE, "0"));
        savedPassword = sp.getString(LOCK_PASSWORD, null);
        savedPattern = sp.getString(LOCK_PATTERN, null);
        tactileFeedbackEnabled = sp.getBoolean(MainPreference.TACTILE_FEEDBACK, true);
    }

    public static int getLockType() {
        return lockType;
    }

    public static void setLockType(int type) {
        lockType = type;
        prefs().edit().putString(MainPreference.SECURITY_LOCK_TYPE, String.valueOf(type)).commit();
    }

    public static boolean savedPasswordExists() {
        return savedPassword != null;
    }

    public static boolean savedPatternExists() {
        return savedPattern != null;
    }

    public static boolean checkPassword(String password) {
        return savedPassword != null && savedPassword.equals(password);
    }

    public static void saveLockPassword(String password) {
        savedPassword = password;
        prefs().edit().putString(LOCK_PASSWORD, password).commit();
    }

    /** A pattern is the string of its cells in drawing order, each cell a digit 0-8. */
    public static boolean checkPattern(String pattern) {
        return savedPattern != null && savedPattern.equals(pattern);
    }

    public static void saveLockPattern(String pattern) {
        savedPattern = pattern;
        prefs().edit().putString(LOCK_PATTERN, pattern).commit();
    }

    /** Forgets the saved password and pattern; the type is left to setLockType. */
    public static void clearData() {
        savedPassword = null;
        savedPattern = null;
        prefs().edit().remove(LOCK_PASSWORD).remove(LOCK_PATTERN).commit();
    }

    public static boolean isTactileFeedbackEnabled() {
        return tactileFeedbackEnabled;
    }

    public static void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedbackEnabled = enabled;
        prefs().edit().putBoolean(MainPreference.TACTILE_FEEDBACK, enabled).commit();
    }
}
