/*
 * Callback contract for SMS retriever replies that carry only a Status.
 */
package smsretriever;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public interface SmsRetrieverResultListener extends IInterface {
    void onResult(Status status) throws RemoteException;
}
