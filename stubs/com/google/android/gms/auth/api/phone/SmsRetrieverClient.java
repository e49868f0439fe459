// Stand-in for Play services' SmsRetrieverClient. Starting the retriever succeeds at once; with no Play services here
// no SMS is ever matched, so no SMS_RETRIEVED broadcast follows.
package com.google.android.gms.auth.api.phone;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SmsRetrieverClient {

    SmsRetrieverClient() {
    }

    public Task<Void> startSmsRetriever() {
        return Tasks.forResult(null);
    }
}
