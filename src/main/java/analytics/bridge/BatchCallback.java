/*
 * Remote-interface contract for receiving one zzoq batch per call; delivery can fail with
 * RemoteException.
 */
package analytics.bridge;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzoq;

public interface BatchCallback extends IInterface {

    void deliverBatch(zzoq batch) throws RemoteException;
}
