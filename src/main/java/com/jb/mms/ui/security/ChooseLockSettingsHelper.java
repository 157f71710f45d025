package com.jb.mms.ui.security;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ChooseLockSettingsHelper {
    public static final String MSG = "msg";
    public static final String DENY_BACK = "deny_back";

    private static boolean startPatternConfirmForResult(Activity activity,
            int requestCode, CharSequence msg, CharSequence title) {
        // Lock type 1 is handled as a pattern. It is confirmed only if a pattern is also saved.
        if (LockPatternUtils.savedPatternExists()
                && LockPatternUtils.getLockType() == 1) {
            Intent intent = new Intent(activity, ConfirmLockPattern.class);
            intent.putExtra(MSG, msg);
            // The result comes back to the caller's onActivityResult under requestCode.
            activity.startActivityForResult(intent, requestCode);
            return true;
        }
        return false;
    }


    private static boolean startPatternConfirm(Context context, CharSequence msg, CharSequence title) {
        if (LockPatternUtils.savedPatternExists()
                && LockPatternUtils.getLockType() == 1) {
            Intent intent = new Intent(context, ConfirmLockPattern.class);
            // starting an activity from a non-activity context needs a new task
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The screen started from a plain context hides cancel and swallows the back key.
            intent.putExtra(DENY_BACK, true);
            intent.putExtra(MSG, msg);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    private static boolean startPasswordConfirmForResult(Activity activity,
            int requestCode, CharSequence msg, CharSequence title) {
        // Any type other than 1 is handled as a password, but the public methods route only type 2
        // here.
        if (LockPatternUtils.savedPasswordExists()
                && LockPatternUtils.getLockType() != 1) {
            Intent intent = new Intent(activity, ConfirmLockPassword.class);
            intent.putExtra(MSG, msg);
            activity.startActivityForResult(intent, requestCode);
            return true;
        }
        return false;
    }

    private static boolean startPasswordConfirm(Context context, CharSequence msg, CharSequence title) {
        if (LockPatternUtils.savedPasswordExists()
                && LockPatternUtils.getLockType() != 1) {
            Intent intent = new Intent(context, ConfirmLockPassword.class);
            // starting an activity from a non-activity context needs a new task
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(DENY_BACK, true);
            intent.putExtra(MSG, msg);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Launch screen to confirm the existing lock pattern or password.
     * @param activity The parent activity.
     * @param requestCode The code to use for identifying the request.
     * @param title Not used.
     * @param msg Optional message for the confirmation screen.
     * @return true if we launched an activity to confirm the lock.
     */
    public static boolean launchConfirmationActivity(Activity activity,
            int requestCode, CharSequence msg, CharSequence title) {
        // Types other than 1 and 2 launch nothing and return false. A false result means no
        // onActivityResult call will follow.
        switch (LockPatternUtils.getLockType()) {
            case 1:
                return startPatternConfirmForResult(activity, requestCode, msg, title);
            case 2:
                return startPasswordConfirmForResult(activity, requestCode, msg, title);
            default:
                return false;
        }
    }

    /**
     * Launch screen to confirm the existing lock pattern or password.
     * @param context The parent context.
     * @param title Not used.
     * @param msg Optional message for the confirmation screen.
     * @return true if we launched an activity to confirm the lock.
     */
    public static boolean launchConfirmationActivity(Context context,
            CharSequence msg, CharSequence title) {
        // Same dispatch as the Activity overload, but starts the screen without waiting for a
        // result.
        switch (LockPatternUtils.getLockType()) {
            case 1:
                return startPatternConfirm(context, msg, title);
            case 2:
                return startPasswordConfirm(context, msg, title);
            default:
                return false;
        }
    }
}
