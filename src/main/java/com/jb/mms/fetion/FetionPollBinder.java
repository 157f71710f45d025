/*
 * Binder implementation of the poll interface that turns each remote call into a request on the
 * shared FetionProtocol. It stores the call's arguments in protocol fields, sets an operation code
 * and state 9, then starts the request thread. Callback registration only swaps the protocol's
 * eventCallback field.
 */
package com.jb.mms.fetion;

class FetionPollBinder extends IFetionPoll$Stub {
	final FetionProtocol protocol;

	FetionPollBinder(FetionProtocol fetionprotocol1) {
		super();
		protocol = fetionprotocol1;
	}

	public void addFriend(String s) {
		// An empty name is ignored and no request is started.
		if (s.length() <= 0)
			return;
		protocol.userName = s;
		protocol.nextOperation = 2;
		// State 9 selects requestUrl in FetionRequestRunner's switch.
		protocol.state = 9;
		protocol.startThreadToRequest();
	}

	public void getFriendList() {
		protocol.nextOperation = 3;
		protocol.state = 9;
		protocol.startThreadToRequest();
	}

	public void registerCallBack(IHandleFetionEvent ihandlefetionevent) {
		protocol.eventCallback = ihandlefetionevent;
	}

	public void sendFetion(String s, String s1) {
		if (s.length() <= 0 || s1.length() <= 0)
			return;
		protocol.sessionId = s;
		protocol.userName = s1;
		protocol.nextOperation = 1;
		protocol.state = 9;
		protocol.startThreadToRequest();
	}

	public void unRegisterCallBack(IHandleFetionEvent ihandlefetionevent) {
		// Clears whichever callback is registered; the argument is not compared.
		protocol.eventCallback = null;
	}
}
