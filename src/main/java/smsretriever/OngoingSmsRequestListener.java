/*
 * Callback contract for the ongoing-SMS query, which returns a Status and a boolean.
 */
package smsretriever;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public interface OngoingSmsRequestListener extends IInterface {
    void onOngoingSmsResult(Status status, boolean z) throws RemoteException;
}
