/*
 * Binder interface a client uses to drive the Fetion service: register or drop an event callback,
 * send a message, add a friend or fetch the friend list.
 */
package com.jb.mms.fetion;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface IFetionPoll extends IInterface {
	public abstract void getFriendList() throws RemoteException;

	public abstract void addFriend(String friend) throws RemoteException;

	public abstract void sendFetion(String receiver, String content)
			throws RemoteException;

	public abstract void unRegisterCallBack(IHandleFetionEvent callback)
			throws RemoteException;

	public abstract void registerCallBack(IHandleFetionEvent callback)
			throws RemoteException;
}
