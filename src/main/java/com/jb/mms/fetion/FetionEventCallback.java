/*
 * Binder event callback tied to a FetionDemos; each event it receives is ignored.
 */
package com.jb.mms.fetion;

class FetionEventCallback extends IHandleFetionEvent$Stub {
	final FetionDemos demos;

	FetionEventCallback(FetionDemos fetiondemos1) {
		super();
		demos = fetiondemos1;
	}

	public void handleFetionEvent(int i) {
	}
}
