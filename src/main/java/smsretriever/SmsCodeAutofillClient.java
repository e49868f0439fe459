/*
 * Public client for the SMS code autofill features. Each method packs a ClientCall, the required
 * SMS_CODE_AUTOFILL feature and a method key into an ApiCall, passes it to g0 and returns the
 * resulting ResultTask. When a connection is needed, the static factory builds an
 * SmsRetrieverGmsClient. That client is the proxy argument later given to each ClientCall.
 */
package smsretriever;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.Feature;

import apicall.ApiCall;
import client.Checks;
import phone.AutofillClientApi;
import tasks.ResultTask;

public final class SmsCodeAutofillClient extends com.google.android.gms.common.api.b_2 implements AutofillClientApi {
    /**
     * The key and factory are static, so every instance shares them. Both constructors pass them,
     * together with the API name string, to the superclass.
     */
    public static final com.google.android.gms.common.api.a_2.g_2 CLIENT_KEY = new com.google.android.gms.common.api.a_2.g_2<>(0);
    public static final com.google.android.gms.common.api.a_2.a_3 CLIENT_FACTORY = new SmsCodeAutofillClientFactory(0);

    /**
     * The Activity form passes the activity in two argument positions. The Context form passes
     * null in the second position.
     */
    public SmsCodeAutofillClient(Activity activity) {
        super(activity, activity, new com.google.android.gms.common.api.a_2("SmsCodeAutofill.API", CLIENT_FACTORY, CLIENT_KEY),
                com.google.android.gms.common.api.a_2.d_2.t0, com.google.android.gms.common.api.b_2.a_2.c);
    }

    public SmsCodeAutofillClient(Context context) {
        super(context, null, new com.google.android.gms.common.api.a_2("SmsCodeAutofill.API", CLIENT_FACTORY, CLIENT_KEY),
                com.google.android.gms.common.api.a_2.d_2.t0, com.google.android.gms.common.api.b_2.a_2.c);
    }

    @Override // phone.AutofillClientApi
    public final ResultTask<Void> startSmsCodeRetriever() {
        ApiCall.Builder builder = ApiCall.builder();
        builder.features = new Feature[]{SmsRetrieverFeatures.SMS_CODE_AUTOFILL};
        builder.call = new SmsCodeAutofillCall(this);
        builder.methodKey = 1563;
        return g0(1, builder.build());
    }

    @Override // phone.AutofillClientApi
    public final ResultTask<Boolean> hasOngoingSmsRequest(String str) {
        // The package name must be non-null and non-empty. Either failure is rejected by Checks
        // before any ApiCall is built.
        Checks.notNull(str);
        String packageName = str;
        Checks.argument(!str.isEmpty(), "The package name cannot be empty.");
        ApiCall.Builder builder = ApiCall.builder();
        builder.features = new Feature[]{SmsRetrieverFeatures.SMS_CODE_AUTOFILL};
        builder.call = new BrowserCall(this, packageName);
        builder.methodKey = 1565;
        // startSmsCodeRetriever passes 1 as the first argument to g0, while the two query methods
        // pass 0.
        return g0(0, builder.build());
    }

    @Override // phone.AutofillClientApi
    public final ResultTask<Integer> checkPermissionState() {
        ApiCall.Builder builder = ApiCall.builder();
        builder.features = new Feature[]{SmsRetrieverFeatures.SMS_CODE_AUTOFILL};
        builder.call = new AutofillPermissionCall(this);
        builder.methodKey = 1564;
        return g0(0, builder.build());
    }
}
