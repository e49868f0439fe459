/*
 * Binder receiver shared by both SMS retriever callbacks. Transaction 1 yields one Status, which
 * must be the parcel's last value and is passed to onResult. Other codes return false.
 */
package smsretriever;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class SmsRetrieverResultStub extends RemoteStub implements SmsRetrieverResultListener {
    public SmsRetrieverResultStub() {
        super("com.google.android.gms.auth.api.phone.internal.ISmsRetrieverResultCallback");
    }

    @Override // smsretriever.RemoteStub
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        Status status = (Status) ParcelHelper.readParcelable(data, Status.CREATOR);
        ParcelHelper.checkEndOfParcel(data);
        onResult(status);
        return true;
    }
}
