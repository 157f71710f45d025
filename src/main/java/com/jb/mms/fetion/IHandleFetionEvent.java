/*
 * Binder interface for delivering a single integer event code.
 */
package com.jb.mms.fetion;

import android.os.IInterface;
import android.os.RemoteException;

public interface IHandleFetionEvent extends IInterface
{
    public void handleFetionEvent(int paramInt) throws RemoteException;
}
