/*
 * Runnable that reads the shared FetionProtocol's state once and runs the matching protocol step
 * on the thread executing it. States 1–7 and 9 each map to one method, and any other state,
 * including 8, does nothing.
 */
package com.jb.mms.fetion;

class FetionRequestRunner implements Runnable {
	final FetionProtocol protocol;

	FetionRequestRunner(FetionProtocol fetionprotocol) {
		protocol = fetionprotocol;
	}

	@Override
	public void run() {
		switch (protocol.state) {
		case 1:
			protocol.requestGetLoginInfo();
			break;
		case 2:
			protocol.sendSipRequest();
			break;
		case 3:
			protocol.waitFiveSeconds();
			break;
		case 4:
			protocol.sendInitRequest();
			break;
		case 5:
			protocol.sendRegister();
			break;
		case 6:
			protocol.sendLogin();
			break;
		case 7:
			protocol.sendLogout();
			break;
		case 9:
			protocol.requestUrl();
			break;
		default:
			break;
		}
	}
}
