/*
 * Receives the permission-state reply and passes the Status and the boxed integer state to
 * TaskResults.complete, which finishes the pending ResultSource.
 */
package smsretriever;

import com.google.android.gms.common.api.Status;

import apicall.TaskResults;
import tasks.ResultSource;

public final class AutofillPermissionCallback extends AutofillPermissionStub {
    public final ResultSource completionSource;

    public AutofillPermissionCallback(SmsCodeAutofillClient smsCodeAutofillClient, ResultSource resultSource) {
        this.completionSource = resultSource;
    }

    @Override // smsretriever.AutofillPermissionListener
    public final void onPermissionStateResult(Status status, int i) {
        TaskResults.complete(status, Integer.valueOf(i), this.completionSource);
    }
}
