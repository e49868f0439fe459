/*
 * Holds a client key and an SmsRetrieverClientFactory as static singletons. Both getters return
 * these same objects.
 */
package smsretriever;

import com.google.android.gms.common.api.a_2;

import androidx.annotation.NonNull;

public final class SmsRetrieverKeys {
    @NonNull
    public static final a_2.g_2 CLIENT_KEY = new a_2.g_2<>(0);
    @NonNull
    public static final SmsRetrieverClientFactory FACTORY = new SmsRetrieverClientFactory(0);

    public static final a_2.g_2 getClientKey() {
        return CLIENT_KEY;
    }

    public static final SmsRetrieverClientFactory getFactory() {
        return FACTORY;
    }
}
