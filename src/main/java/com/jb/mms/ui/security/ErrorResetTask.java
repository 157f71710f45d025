package com.jb.mms.ui.security;

import com.jb.mms.R;

/**
 * Posted 3 s after ConfirmLockPassword shows a wrong-password error: asks for the password again.
 */
class ErrorResetTask implements Runnable {
    final ConfirmLockPassword activity;

    ErrorResetTask(ConfirmLockPassword activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.headerText.setText(R.string.lockpassword_confirm_your_password_header);
    }
}
