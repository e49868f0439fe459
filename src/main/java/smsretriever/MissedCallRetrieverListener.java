/*
 * Callback contract for missed-call retriever replies, which carry a PendingIntent and then a
 * Status.
 */
package smsretriever;

import android.app.PendingIntent;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public interface MissedCallRetrieverListener extends IInterface {
    void onMissedCallRetrieverResult(PendingIntent pendingIntent, Status status) throws RemoteException;
}
