/*
 * Completes the autofill-start task from the Status that arrives through h1. A status whose d
 * field is 6 becomes a failure built by StatusExceptions.fromStatus. Any other status goes to
 * TaskResults.complete with a null result.
 */
package smsretriever;

import com.google.android.gms.common.api.Status;

import apicall.TaskResults;
import client.StatusExceptions;
import tasks.ResultSource;

public final class AutofillStatusCallback extends com.google.android.gms.common.api.internal.e_2.a_2 {
    public final ResultSource completionSource;

    public AutofillStatusCallback(SmsCodeAutofillClient smsCodeAutofillClient, ResultSource completionSource2) {
        this.completionSource = completionSource2;
    }

    @Override // com.google.android.gms.common.api.internal.e_2.a_2
    public final void h1(Status status) {
        if (status.d == 6) {
            this.completionSource.setFailure(StatusExceptions.fromStatus(status));
        } else {
            TaskResults.complete(status, (Object) null, this.completionSource);
        }
    }
}
