/*
 * Reads two settings: the silent-mode preference and whether the current lock type is 1 or 2.
 */
package com.jb.mms.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jb.mms.ui.security.LockPatternUtils;

public class SmsCommonOperateUtil {
    public static boolean isInSlient(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean("pref_key_stay_silently", false);
    }

    public static boolean isOpenLock() {
        // init runs before getLockType on every call.
        LockPatternUtils.init();
        int type = LockPatternUtils.getLockType();
        return (type == 2 || type == 1);
    }
}
