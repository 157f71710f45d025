/*
 * Server side of the IFetionPoll Binder interface. The constructor registers this object under the
 * interface descriptor. asInterface returns that local object when the binder is in this process,
 * and otherwise wraps the binder in FetionPollProxy. onTransact unpacks each incoming Parcel and
 * calls the matching abstract IFetionPoll method.
 */
package com.jb.mms.fetion;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IFetionPoll$Stub extends Binder implements IFetionPoll
{
  public IFetionPoll$Stub()
  {
    attachInterface(this, "com.jb.mms.fetion.IFetionPoll");
  }

  public static IFetionPoll asInterface(IBinder binder)
  {
    if (binder == null)
      return null;
    IInterface localInterface = binder.queryLocalInterface("com.jb.mms.fetion.IFetionPoll");
    if ((localInterface != null) && (localInterface instanceof IFetionPoll)) {
        return (IFetionPoll)localInterface;
    }
    return new FetionPollProxy(binder);
  }

  public IBinder asBinder()
  {
    return this;
  }

  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    switch (code)
    {
    default:
      return super.onTransact(code, data, reply, flags);
    // Answers a descriptor query with the interface name; no header check is made.
    case 1598968902:
      reply.writeString("com.jb.mms.fetion.IFetionPoll");
      return true;
    case 1:
      // enforceInterface rejects a Parcel whose header names a different interface.
      data.enforceInterface("com.jb.mms.fetion.IFetionPoll");
      registerCallBack(IHandleFetionEvent$Stub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    case 2:
      data.enforceInterface("com.jb.mms.fetion.IFetionPoll");
      unRegisterCallBack(IHandleFetionEvent$Stub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    case 3:
      data.enforceInterface("com.jb.mms.fetion.IFetionPoll");
      // Reads the receiver and then the content, in the order the caller wrote them.
      sendFetion(data.readString(), data.readString());
      reply.writeNoException();
      return true;
    case 4:
      data.enforceInterface("com.jb.mms.fetion.IFetionPoll");
      addFriend(data.readString());
      reply.writeNoException();
      return true;
    case 5:
    }
    // Only code 5 reaches this tail: it falls out of the switch, while the other listed codes
    // return and any unlisted code takes the default branch.
    data.enforceInterface("com.jb.mms.fetion.IFetionPoll");
    getFriendList();
    reply.writeNoException();
    return true;
  }
}
