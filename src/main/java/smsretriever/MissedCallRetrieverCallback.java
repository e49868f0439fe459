/*
 * Receives the missed-call retriever reply and logs its status value. It then completes the
 * pending ResultSource, with the PendingIntent as the result and the Status deciding the outcome.
 */
package smsretriever;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Status;

import apicall.TaskResults;
import tasks.ResultSource;

public final class MissedCallRetrieverCallback extends MissedCallRetrieverStub {
    public final ResultSource completionSource;

    public MissedCallRetrieverCallback(ResultSource completionSource2) {
        this.completionSource = completionSource2;
    }

    @Override // smsretriever.MissedCallRetrieverListener
    public final void onMissedCallRetrieverResult(PendingIntent pendingIntent, Status status) {
        MissedCallRetrieverLogger.getLogger()
                .log("InternalMissedCallRetrieverClient#onMissedCallRetrieverResult invoked with status: %s",
                status != null ? Integer.valueOf(status.d) : null);
        TaskResults.complete(status, pendingIntent, this.completionSource);
    }
}
