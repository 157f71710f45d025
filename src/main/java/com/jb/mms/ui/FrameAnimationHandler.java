/*
 * Calls the FrameAnimation's end listener, if one is set, when message 1 arrives; other messages
 * are ignored.
 */
package com.jb.mms.ui;

import android.os.Handler;
import android.os.Message;

class FrameAnimationHandler extends Handler{
	final FrameAnimation fa;
	FrameAnimationHandler(FrameAnimation aFa){
		fa = aFa;
	}
	
	public void handleMessage(Message msg){
		switch (msg.what) {
		case 1:
			if(fa.animationListener != null)
				fa.animationListener.onEnd(fa);
			break;
		default:
			break;
		}
	}
}
