/*
 * Receives the result of a keyguard exit request, re-enables the keyguard, and on success runs the
 * supplied launch callback; failure is only logged.
 */
package com.jb.mms.smspopup;

import android.app.KeyguardManager;

import com.jb.mms.util.Loger;

final class KeyguardExitListener implements KeyguardManager.OnKeyguardExitResult {
	final ManageKeyguard.LaunchOnKeyguardExit exit;

	KeyguardExitListener(ManageKeyguard.LaunchOnKeyguardExit aExit) {
		exit = aExit;
	}
	
	@Override
	public void onKeyguardExitResult(boolean success) {
		ManageKeyguard.reenableKeyguard();
		if (success) {
			Loger.v("zyp", "--Keyguard exited securely");
			exit.LaunchOnKeyguardExitSuccess();
		} else {
			Loger.v("zyp", "--Keyguard exit failed");
		}
	}
}
