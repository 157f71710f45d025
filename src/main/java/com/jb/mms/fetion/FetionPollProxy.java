package com.jb.mms.fetion;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** IFetionPoll of a service in another process: each call goes over its binder to IFetionPoll$Stub. */
class FetionPollProxy implements IFetionPoll {
	private IBinder binder;

	FetionPollProxy(IBinder binder) {
		this.binder = binder;
	}

	public IBinder asBinder() {
		return binder;
	}

	@Override
	public void registerCallBack(IHandleFetionEvent callback) throws RemoteException {
		transactCallBack(1, callback);
	}

	@Override
	public void unRegisterCallBack(IHandleFetionEvent callback) throws RemoteException {
		transactCallBack(2, callback);
	}

	@Override
	public void sendFetion(String receiver, String content) throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel parcel1 = Parcel.obtain();
		try {
			parcel.writeInterfaceToken("com.jb.mms.fetion.IFetionPoll");
			parcel.writeString(receiver);
			parcel.writeString(content);
			binder.transact(3, parcel, parcel1, 0);
			parcel1.readException();
		} finally {
			parcel1.recycle();
			parcel.recycle();
		}
	}

	@Override
	public void addFriend(String friend) throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel parcel1 = Parcel.obtain();
		try {
			parcel.writeInterfaceToken("com.jb.mms.fetion.IFetionPoll");
			parcel.writeString(friend);
			binder.transact(4, parcel, parcel1, 0);
			parcel1.readException();
		} finally {
			parcel1.recycle();
			parcel.recycle();
		}
	}

	@Override
	public void getFriendList() throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel parcel1 = Parcel.obtain();
		try {
			parcel.writeInterfaceToken("com.jb.mms.fetion.IFetionPoll");
			binder.transact(5, parcel, parcel1, 0);
			parcel1.readException();
		} finally {
			parcel1.recycle();
			parcel.recycle();
		}
	}

	private void transactCallBack(int code, IHandleFetionEvent callback) throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel parcel1 = Parcel.obtain();
		try {
			parcel.writeInterfaceToken("com.jb.mms.fetion.IFetionPoll");
			parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
			binder.transact(code, parcel, parcel1, 0);
			parcel1.readException();
		} finally {
			parcel1.recycle();
			parcel.recycle();
		}
	}
}
