/*
 * Base class for this package's binder callback objects. It registers itself under the given
 * interface descriptor and routes incoming transactions to dispatchTransaction, which each
 * callback stub overrides.
 */
package smsretriever;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import binder.ManagedBinder;

public class RemoteStub extends ManagedBinder implements IInterface {
    public RemoteStub(String interfaceDescriptor) {
        attachInterface(this, interfaceDescriptor);
    }

    // Each callback stub overrides this to handle its own transaction codes.
    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        throw null;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }

    @Override // binder.ManagedBinder
    public final boolean onMAMTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes up to 0xffffff must carry the matching interface token, or enforceInterface
        // throws. Larger codes go to the parent handler first and reach dispatchTransaction only
        // when that handler returns false.
        if (code <= 0xffffff) {
            data.enforceInterface(getInterfaceDescriptor());
        } else if (super.onMAMTransact(code, data, reply, flags)) {
            return true;
        }
        return dispatchTransaction(code, data, reply, flags);
    }
}
