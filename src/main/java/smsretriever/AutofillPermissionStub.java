/*
 * Binder-side receiver for permission-state replies. It unpacks transaction 1 into a Status and an
 * int and forwards both to onPermissionStateResult.
 */
package smsretriever;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class AutofillPermissionStub extends RemoteStub implements AutofillPermissionListener {
    public AutofillPermissionStub() {
        super("com.google.android.gms.auth.api.phone.internal.IAutofillPermissionStateCallback");
    }

    @Override // smsretriever.RemoteStub
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only transaction code 1 is handled here. Returning false tells the caller that any other
        // code was not consumed.
        if (code != 1) {
            return false;
        }
        Status status = (Status) ParcelHelper.readParcelable(data, Status.CREATOR);
        int readInt = data.readInt();
        // The Status is read before the int, so the reply must be written in that order.
        // checkEndOfParcel runs before the listener is called.
        ParcelHelper.checkEndOfParcel(data);
        onPermissionStateResult(status, readInt);
        return true;
    }
}
