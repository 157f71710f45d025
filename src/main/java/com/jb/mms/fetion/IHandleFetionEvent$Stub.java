/*
 * Server-side base for the IHandleFetionEvent Binder interface. Subclasses implement
 * handleFetionEvent, and onTransact unpacks transaction 1 into that call. asInterface gives
 * callers either the in-process object or a HandleFetionEventProxy that sends the same
 * transaction.
 */
package com.jb.mms.fetion;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IHandleFetionEvent$Stub extends Binder
    implements IHandleFetionEvent
{

    public IHandleFetionEvent$Stub()
    {
        // Registering the descriptor lets queryLocalInterface in asInterface return this object
        // directly for in-process callers.
        attachInterface(this, "com.jb.mms.fetion.IHandleFetionEvent");
    }

    public static IHandleFetionEvent asInterface(IBinder ibinder)
    {
        if(ibinder == null)
            return null;
        IInterface iinterface = ibinder.queryLocalInterface("com.jb.mms.fetion.IHandleFetionEvent");
        if(iinterface != null && (iinterface instanceof IHandleFetionEvent))
            return (IHandleFetionEvent)iinterface;
        else
            return new HandleFetionEventProxy(ibinder);
    }

    public IBinder asBinder()
    {
        return this;
    }

    public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
        throws RemoteException
    {
        boolean flag = true;
        switch(i)
        {
        case 1:
            parcel.enforceInterface("com.jb.mms.fetion.IHandleFetionEvent");
            handleFetionEvent(parcel.readInt());
            // The proxy's readException expects this no-exception marker at the start of the
            // reply.
            parcel1.writeNoException();
            break;
        // interface descriptor request
        case 1598968902:
            parcel1.writeString("com.jb.mms.fetion.IHandleFetionEvent");
            break;
        default:
            // Unknown codes go to Binder's default handling, which decides the return value.
            flag = super.onTransact(i, parcel, parcel1, j);
            break;
        }
        return flag;
    }
}
