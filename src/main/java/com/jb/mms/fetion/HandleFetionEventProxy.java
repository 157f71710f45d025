/*
 * Client-side Binder proxy for IHandleFetionEvent: handleFetionEvent marshals the int after the
 * interface token, sends transaction code 1 synchronously (flags 0), and rethrows any exception
 * the remote side wrote into the reply.
 */
package com.jb.mms.fetion;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class HandleFetionEventProxy implements IHandleFetionEvent {
	private IBinder binder;

	HandleFetionEventProxy(IBinder binder) {
		this.binder = binder;
	}

	public IBinder asBinder() {
		return binder;
	}

	@Override
	public void handleFetionEvent(int i) throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel parcel1 = Parcel.obtain();
		try {
			parcel.writeInterfaceToken("com.jb.mms.fetion.IHandleFetionEvent");
			parcel.writeInt(i);
			binder.transact(1, parcel, parcel1, 0);
			parcel1.readException();
		} finally {
			// Both parcels are recycled even when transact or readException throws.
			parcel1.recycle();
			parcel.recycle();
		}
	}
}
