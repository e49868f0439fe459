/*
 * Maps an incoming Android intent to the request object that will handle it, or returns null when
 * nothing applies. VIEW intents with the app's own scheme are routed by host (sendmessage, call,
 * send), while tel and myphone_gen2 URIs in VIEW or DIAL intents become phone-number requests. The
 * private open-conversation action builds its request from the intent's extras. URIs are logged
 * only in their described form, and not at all for a primary emergency number.
 */
package app.intent2;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravenex.secureline.shim.android.system.linkify.intent_processor.CallRequest;
import com.dravenex.secureline.shim.android.system.linkify.intent_processor.IntentRequest;
import com.dravenex.secureline.shim.android.system.linkify.intent_processor.OpenConversationRequest;
import com.dravenex.secureline.shim.android.system.linkify.intent_processor.PhoneNumberIntentProcessor;
import com.dravenex.secureline.shim.android.system.linkify.intent_processor.SendMessageRequest;
import com.dravenex.secureline.shim.android.system.linkify.intent_processor.ShareTextIntentProcessor;

import app.log.LogHelper;
import app.uri.DeliveryStatus;

import voice.VoiceManager;

/**
 * Converts raw Android {@link Intent}s into {@link IntentRequest} objects.
 */
public final class IntentResolver {

    public static final String LOG_TAG = "a";

    /** URI scheme used for deep-link style intents for the secureline app */
    public static final String SCHEME = "securelinegen2";

    /** Internal messaging intent action */
    private static final String ACTION_OPEN_CONVERSATION = "com.dravenex.sl2.intent.ACTION_OPEN_CONVERSATION";

    /** Default constructor */
    public IntentResolver() {
        // Ensure public constructor
    }

    /** Maps an intent to the matching request, or returns null when none matches. */
    @Nullable
    public static IntentRequest resolve(@NonNull Intent intent) {
        // Intents without an action can't match any case and resolve to null.
        String action = intent.getAction();
        if (action == null) {
            return null;
        }

        LogHelper.debugCategorized(LOG_TAG, null, "Intent Action =" + intent.getAction());

        switch (action) {
        case Intent.ACTION_VIEW:
            Uri uri = intent.getData();
            if (uri != null) {
                String scheme = uri.getScheme();
                if (SCHEME.equalsIgnoreCase(scheme)) {
                    LogHelper.debugCategorized(LOG_TAG, null, "URI=" + DeliveryStatus.describeUri(uri));
                    if ("sendmessage".equalsIgnoreCase(uri.getHost())) {
                        return new SendMessageRequest(uri);
                    }
                    if ("call".equalsIgnoreCase(uri.getHost())) {
                        return new CallRequest(uri);
                    }
                    if ("send".equalsIgnoreCase(uri.getHost())) {
                        return new ShareTextIntentProcessor(uri);
                    }
                } else if ("tel".equalsIgnoreCase(scheme) || "myphone_gen2".equalsIgnoreCase(scheme)) {
                    // Emergency numbers are kept out of the log but still produce a phone request.
                    if (!VoiceManager.isPrimaryEmergencyNumber(uri.getSchemeSpecificPart())) {
                        LogHelper.debugCategorized(LOG_TAG, null, "URI=" + DeliveryStatus.describeUri(uri));
                    }
                    return new PhoneNumberIntentProcessor(uri);
                }
            } else {
                LogHelper.debugCategorized(LOG_TAG, null, "URI=NULL");
            }
            break;
        case Intent.ACTION_DIAL:
            Uri dialUri = intent.getData();
            if (dialUri != null) {
                String scheme = dialUri.getScheme();
                // Here the emergency check runs before the scheme check, so it applies to any
                // scheme; schemes other than tel and myphone_gen2 then fall through to null.
                if (!VoiceManager.isPrimaryEmergencyNumber(dialUri.getSchemeSpecificPart())) {
                    LogHelper.debugCategorized(LOG_TAG, null, "URI=" + DeliveryStatus.describeUri(dialUri));
                }
                if ("tel".equalsIgnoreCase(scheme) || "myphone_gen2".equalsIgnoreCase(scheme)) {
                    return new PhoneNumberIntentProcessor(dialUri);
                }
            } else {
                LogHelper.debugCategorized(LOG_TAG, null, "URI=NULL");
            }
            break;
        case ACTION_OPEN_CONVERSATION:
            // The extras are passed on as they are and may be null.
            return new OpenConversationRequest(intent.getExtras());
        default:
            return null;
        }

        return null;
    }
}
