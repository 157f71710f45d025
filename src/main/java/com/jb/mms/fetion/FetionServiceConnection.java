/*
 * Connects FetionDemos to the remote poll service. On connect it wraps the binder, registers the
 * demo's event callback and at once requests an add-friend for a fixed number. On disconnect it
 * unregisters the callback and clears the proxy, and RemoteExceptions are swallowed in both cases.
 */
package com.jb.mms.fetion;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

class FetionServiceConnection implements ServiceConnection {
	final FetionDemos demos;

	FetionServiceConnection(FetionDemos demos) {
		this.demos = demos;
	}

	@Override
	public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
		demos.fetionPoll = IFetionPoll$Stub.asInterface(ibinder);
		try {
			if (demos.fetionPoll != null) {
				demos.fetionPoll.registerCallBack(demos.fetionEventCallback);
				demos.fetionPoll.addFriend("15900000000");
			}
		} catch (RemoteException e) {
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName componentname) {
		try {
			demos.fetionPoll.unRegisterCallBack(demos.fetionEventCallback);
		} catch (RemoteException e) {
		}
		demos.fetionPoll = null;
	}
}
