/*
 * Starts a CustomProgressDialog's frame animation on this handler's thread when message 0 arrives,
 * then calls onAnimationStarted; other messages are ignored.
 */
package com.jb.mms.ui;

import android.os.Handler;
import android.os.Message;

//用于显示动画
class CustomProgressDialogHandler extends Handler{
	final CustomProgressDialog dialog;
	CustomProgressDialogHandler(CustomProgressDialog aDialog){
		dialog = aDialog;
	}
	public void handleMessage(Message msg){
		switch (msg.what) {
		case 0:
			// The isRunning check makes extra message 0 deliveries harmless while the animation is
			// already running.
			if (!dialog.frameAnimation.isRunning()) {
				dialog.frameAnimation.startFrameAnimation(false);
				dialog.onAnimationStarted();
			}
			break;
		default:
			break;
		}
	}
}
