/*
 * Factory stored in SmsCodeAutofillClient.CLIENT_FACTORY. Its d method builds an
 * SmsRetrieverGmsClient from the context, looper, config and both connection listeners, and it
 * does not use the options argument.
 */
package smsretriever;

import android.content.Context;
import android.os.Looper;

import apicall.ConnectionFailureListener;
import apicall.ConnectionListener;
import client.ClientConfig;

public final class SmsCodeAutofillClientFactory extends com.google.android.gms.common.api.a_2.a_3 {
    public SmsCodeAutofillClientFactory() {}

    @Override // com.google.android.gms.common.api.a_2.a_3
    public final com.google.android.gms.common.api.a_2.f_2 d(Context context, Looper looper, ClientConfig clientConfig,
            Object options, ConnectionListener connectionCallbacks, ConnectionFailureListener connectionFailedListener) {
        return new SmsRetrieverGmsClient(context, looper, clientConfig, connectionCallbacks, connectionFailedListener);
    }

    public SmsCodeAutofillClientFactory(int i) {}
}
