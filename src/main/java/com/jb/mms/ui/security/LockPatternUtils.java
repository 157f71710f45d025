package com.jb.mms.ui.security;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jb.mms.MmsApp;
import com.jb.mms.ui.MainPreference;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * The app's lock: its type (0 none, 1 pattern, 2 password), the saved pattern and password, and
 * tactile feedback. They live in the default preferences; init reads them into these fields. The
 * type is kept as a String under the key of the lock type list in SecurityPreference. The password
 * and pattern are kept only as the SHA-256 of this install's random salt and the secret.
 */
public class LockPatternUtils {
    private static final String LOCK_PASSWORD = "pref_key_security_lock_password";
    private static final String LOCK_PATTERN = "pref_key_security_lock_pattern";
    private static final String LOCK_SALT = "pref_key_security_lock_salt";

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
        return savedPassword != null && savedPassword.equals(hash(password));
    }

    public static void saveLockPassword(String password) {
        savedPassword = hash(password);
        prefs().edit().putString(LOCK_PASSWORD, savedPassword).commit();
    }

    /** A pattern is the string of its cells in drawing order, each cell a digit 0-8. */
    public static boolean checkPattern(String pattern) {
        return savedPattern != null && savedPattern.equals(hash(pattern));
    }

    public static void saveLockPattern(String pattern) {
        savedPattern = hash(pattern);
        prefs().edit().putString(LOCK_PATTERN, savedPattern).commit();
    }

    /** The stored form of a secret: the hex SHA-256 of the salt, made on first use, and it. */
    private static String hash(String secret) {
        SharedPreferences sp = prefs();
        String salt = sp.getString(LOCK_SALT, null);
        if (salt == null) {
            salt = Long.toHexString(new SecureRandom().nextLong());
            sp.edit().putString(LOCK_SALT, salt).commit();
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256")
                    .digest((salt + secret).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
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
