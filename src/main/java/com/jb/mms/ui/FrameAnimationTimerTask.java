/*
 * One-shot timer task: it posts message 1 to the FrameAnimation's handler, which fires the end
 * listener, then cancels and clears the animation's timer.
 */
package com.jb.mms.ui;

import android.os.Message;

import java.util.TimerTask;

class FrameAnimationTimerTask extends TimerTask {
	final FrameAnimation fa;
	FrameAnimationTimerTask(FrameAnimation aFa) {
		fa = aFa;
	}
	
	public void run(){
		Message msg = fa.handler.obtainMessage();
		msg.what = 1;
		fa.handler.sendMessage(msg);
		
		// Cancelling the Timer from inside its own task lets this run finish but stops any further
		// tasks on that timer.
		fa.timer.cancel();
		fa.timer = null;
	}
}
