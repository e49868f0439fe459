/*
 * Receiving end of missed-call retriever replies. It accepts only transaction 1, reads a
 * PendingIntent and then a Status, and passes both to onMissedCallRetrieverResult.
 */
package smsretriever;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class MissedCallRetrieverStub extends RemoteStub implements MissedCallRetrieverListener {
    public MissedCallRetrieverStub() {
        super("com.google.android.gms.auth.api.phone.internal.IMissedCallRetrieverCallbacks");
    }

    @Override // smsretriever.RemoteStub
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        // Each value is read with its own CREATOR, in the order PendingIntent then Status, which
        // must match how the reply was written. checkEndOfParcel runs before the listener is
        // invoked.
        PendingIntent pendingIntent = (PendingIntent) ParcelHelper.readParcelable(data, PendingIntent.CREATOR);
        Status status = (Status) ParcelHelper.readParcelable(data, Status.CREATOR);
        ParcelHelper.checkEndOfParcel(data);
        onMissedCallRetrieverResult(pendingIntent, status);
        return true;
    }
}
