/*
 * Callback contract for the permission-state reply, which carries a Status followed by an integer
 * state.
 */
package smsretriever;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public interface AutofillPermissionListener extends IInterface {
    void onPermissionStateResult(Status status, int i) throws RemoteException;
}
