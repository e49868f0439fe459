/*
 * Client-side binder proxy for the SMS retriever service. Each method writes the interface token,
 * then any string argument, then the callback binder, and sends the parcel under its own
 * transaction code from 1 to 6. The ClientCall classes in this package reach it through
 * SmsRetrieverGmsClient.getRemoteService.
 */
package smsretriever;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class SmsRetrieverApiProxy extends ServiceProxy implements IInterface {
    public SmsRetrieverApiProxy(IBinder binder) {
        super(binder, "com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService");
    }

    /**
     * The autofill start and the browser start take their callback as an e_2 rather than as a
     * listener declared in this package, but they write it the same way.
     */
    public final void startSmsCodeAutofill(com.google.android.gms.common.api.internal.e_2 callback) throws RemoteException {
        Parcel request = createRequestParcel();
        ParcelHelper.writeInterface(request, callback);
        transactAndRecycle(3, request);
    }

    public final void requestAutofillPermission(AutofillPermissionListener autofillPermissionListener)
            throws RemoteException {
        Parcel request = createRequestParcel();
        ParcelHelper.writeInterface(request, autofillPermissionListener);
        transactAndRecycle(4, request);
    }

    public final void requestOngoingSms(String str, OngoingSmsRequestListener ongoingSmsRequestListener)
            throws RemoteException {
        Parcel request = createRequestParcel();
        // The string is written before the listener, here and in startSmsRetriever. Reversing the
        // order would misalign what the service reads.
        request.writeString(str);
        ParcelHelper.writeInterface(request, ongoingSmsRequestListener);
        transactAndRecycle(5, request);
    }

    public final void startSmsCodeBrowser(com.google.android.gms.common.api.internal.e_2 callback) throws RemoteException {
        Parcel request = createRequestParcel();
        ParcelHelper.writeInterface(request, callback);
        transactAndRecycle(6, request);
    }

    /**
     * Transaction 1 sends only a listener, while transaction 2 sends a string before the listener.
     * Both deliver their reply to an SmsRetrieverResultListener.
     */
    public final void startSmsRetrieverResult(SmsRetrieverResultListener smsRetrieverResultListener)
            throws RemoteException {
        Parcel request = createRequestParcel();
        ParcelHelper.writeInterface(request, smsRetrieverResultListener);
        transactAndRecycle(1, request);
    }

    public final void startSmsRetriever(String str, SmsRetrieverResultListener smsRetrieverResultListener)
            throws RemoteException {
        Parcel request = createRequestParcel();
        request.writeString(str);
        ParcelHelper.writeInterface(request, smsRetrieverResultListener);
        transactAndRecycle(2, request);
    }
}
