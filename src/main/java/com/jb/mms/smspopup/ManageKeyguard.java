package com.jb.mms.smspopup;

import android.app.KeyguardManager;
import android.content.Context;

import com.jb.mms.util.Loger;

/**
 * Steps the keyguard aside for the pop-up and puts it back: disableKeyguard hides a showing
 * keyguard until reenableKeyguard, exitKeyguardSecurely asks the user past a secure one.
 */
public class ManageKeyguard {
    public interface LaunchOnKeyguardExit {
        void LaunchOnKeyguardExitSuccess();
    }

    private static KeyguardManager keyguardManager = null;
    private static KeyguardManager.KeyguardLock keyguardLock = null;

    public static synchronized void initialize(Context context) {
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    /** Disables the keyguard when it is showing; reenableKeyguard brings it back. */
    public static synchronized void disableKeyguard(Context context) {
        initialize(context);
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            keyguardLock = keyguardManager.newKeyguardLock("com.jb.mms.smspopup");
            keyguardLock.disableKeyguard();
            Loger.v("zyp", "--Keyguard disabled");
        }
    }

    public static synchronized boolean inKeyguardRestrictedInputMode() {
        return keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode();
    }

    public static synchronized void reenableKeyguard() {
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
            keyguardLock = null;
            Loger.v("zyp", "--Keyguard reenabled");
        }
    }

    /** Runs callback once the keyguard is out of the way: at once when none is showing. */
    public static synchronized void exitKeyguardSecurely(LaunchOnKeyguardExit callback) {
        if (inKeyguardRestrictedInputMode()) {
            keyguardManager.exitKeyguardSecurely(new KeyguardExitListener(callback));
        } else {
            callback.LaunchOnKeyguardExitSuccess();
        }
    }
}
