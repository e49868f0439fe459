/*
 * Binder receiver for ongoing-SMS replies. Transaction 1 is unpacked into a Status and a boolean
 * and forwarded to onOngoingSmsResult. Every other code returns false.
 */
package smsretriever;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class OngoingSmsRequestStub extends RemoteStub implements OngoingSmsRequestListener {
    public OngoingSmsRequestStub() {
        super("com.google.android.gms.auth.api.phone.internal.IOngoingSmsRequestCallback");
    }

    @Override // smsretriever.RemoteStub
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        Status status = (Status) ParcelHelper.readParcelable(data, Status.CREATOR);
        // The boolean travels as an int and any nonzero value reads as true. For example, 2 gives
        // true and 0 gives false.
        boolean hasRequest = data.readInt() != 0;
        ParcelHelper.checkEndOfParcel(data);
        onOngoingSmsResult(status, hasRequest);
        return true;
    }
}
