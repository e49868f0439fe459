/*
 * Public client for the browser SMS code feature. startSmsCodeRetriever packs an
 * SmsCodeBrowserCall, the SMS_CODE_BROWSER feature and method key 1566 into an ApiCall and submits
 * it through g0. This class has its own static key and factory, separate from the autofill
 * client's, and both constructors pass them to the superclass.
 */
package smsretriever;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.Feature;

import apicall.ApiCall;
import phone.BrowserClientApi;
import tasks.ResultTask;

public final class SmsCodeBrowserClient extends com.google.android.gms.common.api.b_2 implements BrowserClientApi {
    public static final com.google.android.gms.common.api.a_2.g_2 CLIENT_KEY = new com.google.android.gms.common.api.a_2.g_2<>(0);
    public static final com.google.android.gms.common.api.a_2.a_3 CLIENT_FACTORY = new SmsCodeBrowserClientFactory(0);

    /**
     * The Activity constructor passes the activity in two positions. The Context constructor
     * passes null for the second one.
     */
    public SmsCodeBrowserClient(Activity activity) {
        super(activity, activity, new com.google.android.gms.common.api.a_2("SmsCodeBrowser.API", CLIENT_FACTORY, CLIENT_KEY),
                com.google.android.gms.common.api.a_2.d_2.t0, com.google.android.gms.common.api.b_2.a_2.c);
    }

    public SmsCodeBrowserClient(Context context) {
        super(context, null, new com.google.android.gms.common.api.a_2("SmsCodeBrowser.API", CLIENT_FACTORY, CLIENT_KEY),
                com.google.android.gms.common.api.a_2.d_2.t0, com.google.android.gms.common.api.b_2.a_2.c);
    }

    @Override // phone.BrowserClientApi
    public final ResultTask<Void> startSmsCodeRetriever() {
        ApiCall.Builder builder = ApiCall.builder();
        builder.features = new Feature[]{SmsRetrieverFeatures.SMS_CODE_BROWSER};
        builder.call = new SmsCodeBrowserCall(this);
        builder.methodKey = 1566;
        return g0(1, builder.build());
    }
}
