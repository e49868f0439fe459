/*
 * SMS retriever client built on BaseSmsRetrieverClient. Each start method wraps a ClientCall, one
 * required feature and a method key into an ApiCall and submits it with g0. startSmsRetriever
 * reaches the proxy's startSmsRetrieverResult through UserConsentCall. startSmsUserConsent sends
 * its optional string through SmsRetrieveCall to the proxy's startSmsRetriever.
 */
package smsretriever;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.Feature;

import androidx.annotation.Nullable;
import apicall.ApiCall;
import phone.BaseSmsRetrieverClient;
import tasks.ResultTask;

public final class SmsRetrieverClient extends BaseSmsRetrieverClient {
    public SmsRetrieverClient(Activity activity) {
        super(activity);
    }

    public SmsRetrieverClient(Context context) {
        super(context);
    }

    @Override // phone.BaseSmsRetrieverClient
    public final ResultTask<Void> startSmsRetriever() {
        ApiCall.Builder builder = ApiCall.builder();
        builder.call = new UserConsentCall(this);
        builder.features = new Feature[]{SmsRetrieverFeatures.SMS_RETRIEVE};
        builder.methodKey = 1567;
        return g0(1, builder.build());
    }

    @Override // phone.BaseSmsRetrieverClient
    public final ResultTask<Void> startSmsUserConsent(@Nullable String str) {
        ApiCall.Builder builder = ApiCall.builder();
        // str may be null. It is sent to the service unchanged as the token string.
        builder.call = new SmsRetrieveCall(this, str);
        builder.features = new Feature[]{SmsRetrieverFeatures.USER_CONSENT};
        builder.methodKey = 1568;
        return g0(1, builder.build());
    }

    public SmsRetrieverClient(Activity activity, int i) {
        super(activity);
    }

    public SmsRetrieverClient(Context context, int i) {
        super(context);
    }
}
