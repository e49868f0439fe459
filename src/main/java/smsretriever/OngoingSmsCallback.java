/*
 * Completes the ongoing-SMS query task by passing the returned Status and the boxed boolean to
 * TaskResults.complete.
 */
package smsretriever;

import com.google.android.gms.common.api.Status;

import apicall.TaskResults;
import tasks.ResultSource;

public final class OngoingSmsCallback extends OngoingSmsRequestStub {
    public final ResultSource completionSource;

    public OngoingSmsCallback(SmsCodeAutofillClient smsCodeAutofillClient, ResultSource resultSource) {
        this.completionSource = resultSource;
    }

    @Override // smsretriever.OngoingSmsRequestListener
    public final void onOngoingSmsResult(Status status, boolean z) {
        TaskResults.complete(status, Boolean.valueOf(z), this.completionSource);
    }
}
