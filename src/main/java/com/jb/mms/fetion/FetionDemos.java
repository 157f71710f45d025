package com.jb.mms.fetion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Demo client of the Fetion service: binds FetionProtocol, and FetionServiceConnection keeps the
 * service's IFetionPoll here once it is connected.
 */
public class FetionDemos extends Activity {
	IFetionPoll fetionPoll;
	IHandleFetionEvent fetionEventCallback = new FetionEventCallback(this);
	private FetionServiceConnection connection = new FetionServiceConnection(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindService(new Intent(this, FetionProtocol.class), connection, BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		unbindService(connection);
		super.onDestroy();
	}
}
