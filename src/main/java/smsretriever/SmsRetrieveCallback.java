/*
 * Completes the user-consent task with a null result through TaskResults.complete, using the
 * Status that SmsRetrieverResultStub delivers.
 */
package smsretriever;

import com.google.android.gms.common.api.Status;

import apicall.TaskResults;
import tasks.ResultSource;

public final class SmsRetrieveCallback extends SmsRetrieverResultStub {
    public final ResultSource completionSource;

    public SmsRetrieveCallback(SmsRetrieverClient smsRetrieverClient, ResultSource resultSource) {
        this.completionSource = resultSource;
    }

    @Override // smsretriever.SmsRetrieverResultListener
    public final void onResult(Status status) {
        TaskResults.complete(status, null, this.completionSource);
    }
}
