/*
 * Launch callback that does nothing when the keyguard exits successfully.
 */
package com.jb.mms.smspopup;

final class NoOpKeyguardExitListener implements ManageKeyguard.LaunchOnKeyguardExit {
	@Override
	public void LaunchOnKeyguardExitSuccess() {
	}
}
