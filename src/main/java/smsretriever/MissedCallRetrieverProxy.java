/*
 * Client-side binder proxy for the missed-call retriever service. Each method obtains a request
 * parcel headed by the interface token, writes the listener binder and any request, and sends it
 * with transactAndRecycle. Transaction 1 carries an optional request object, while transaction 2
 * carries only the listener.
 */
package smsretriever;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.phone.IncomingCallRetrieverRequest;

public final class MissedCallRetrieverProxy extends ServiceProxy implements IInterface {
    public MissedCallRetrieverProxy(IBinder binder) {
        super(binder, "com.google.android.gms.auth.api.phone.internal.IMissedCallRetrieverService");
    }

    public final void requestMissedCallRetriever(MissedCallRetrieverListener missedCallRetrieverListener,
            IncomingCallRetrieverRequest incomingCallRetrieverRequest) throws RemoteException {
        Parcel request = createRequestParcel();
        ParcelHelper.writeInterface(request, missedCallRetrieverListener);
        // A null request is written as a lone 0. Otherwise a 1 is written, followed by the
        // object's own fields, so the receiver can tell an absent request from a present one.
        if (incomingCallRetrieverRequest == null) {
            request.writeInt(0);
        } else {
            request.writeInt(1);
            incomingCallRetrieverRequest.writeToParcel(request, 0);
        }
        // transactAndRecycle recycles the request parcel, so the parcel must not be used after
        // this call.
        transactAndRecycle(1, request);
    }

    public final void startMissedCallRetriever(MissedCallRetrieverListener missedCallRetrieverListener)
            throws RemoteException {
        Parcel request = createRequestParcel();
        ParcelHelper.writeInterface(request, missedCallRetrieverListener);
        transactAndRecycle(2, request);
    }
}
