/*
 * Feature descriptors that the clients attach to their ApiCalls, each made of a name and an
 * integer version. ALL_FEATURES gathers all six into one array.
 */
package smsretriever;

import com.google.android.gms.common.Feature;

public final class SmsRetrieverFeatures {
    public static final Feature SMS_CODE_AUTOFILL = new Feature("sms_code_autofill", 2);
    public static final Feature SMS_CODE_BROWSER = new Feature("sms_code_browser", 2);
    public static final Feature SMS_RETRIEVE = new Feature("sms_retrieve", 1);
    public static final Feature USER_CONSENT = new Feature("user_consent", 3);
    public static final Feature MISSED_CALL_RETRIEVER = new Feature("missed_call_retriever", 2);
    public static final Feature MISSED_CALL_RETRIEVER_USER_CONSENT = new Feature("missed_call_retriever_user_consent",
            1);
    /**
     * A new feature constant has to be added here as well if it should appear in this list.
     */
    public static final Feature[] ALL_FEATURES = {SMS_CODE_AUTOFILL, SMS_CODE_BROWSER, SMS_RETRIEVE, USER_CONSENT,
            MISSED_CALL_RETRIEVER, MISSED_CALL_RETRIEVER_USER_CONSENT};
}
