package com.dravenex.secureline.shim.android.system.linkify.intent_processor;

import android.net.Uri;

import com.dravenex.secureline.shim.android.system.linkify.intent_processor.IntentProcessorActivity.ErrorCode;
import com.dravenex.sl2_valritor.R;

import app.emergency.EmergencyNumbers;
import app.image.CallHelper;
import app.phone.PhoneNumberStringExtKt;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Request that opens a call to the phone number from the uri
 */
public class CallRequest extends IntentRequest {

    /**
     * First url host part
     */
    public static final String CALL_HOST = "call";

    /**
     * URL parameter names
     */
    public final String phoneParam = "phone", displayNameParam = "displayName";

    @Nullable
    public String phone;

    @Nullable
    public String displayName;

    /**
     * Parse errors are recorded here and reported only when execute runs.
     */
    public CallRequest(@NonNull Uri uri) {
        // parse uri content or create error bundle
        setValid(parseUri(uri));
    }

    @Override
    public boolean hasPhone() {
        return true;
    }

    @Override
    public void onPhoneResolved(@NonNull String convertedPhoneNumber) {
        // Notify listener before completing itself
        final CallListener result = getListener() instanceof CallListener ? (CallListener) getListener() : null;
        // openLink runs before notifySuccess, so the call starts before the activity finishes.
        if (result != null) {
            result.openLink(convertedPhoneNumber, displayName);
        }
        notifySuccess();
    }

    // privates
    private boolean parseUri(@NonNull Uri uri) {
        phone = uri.getQueryParameter(phoneParam);
        // remove formatting; keep pause
        if(phone != null) {
            // Formatting is stripped first, so the emptiness and "null" checks below see the
            // stripped value. The literal text "null", in any case, counts as missing.
            phone = PhoneNumberStringExtKt.removeFormattingKeepPauses(phone);
        }
        displayName = uri.getQueryParameter(displayNameParam);
        // When everything is defined, we can safely set working flag
        if (phone != null && !phone.isEmpty() && !phone.equalsIgnoreCase("null")) {
            return true;
        }
        failWith(R.string.invalidRequestParameter, ErrorCode.INVALID_URI_OR_NOT_SUPPORTED_HOST);
        // or return false when request is not defined
        return false;
    }

    @Override
    public boolean execute() {
        // An invalid request reports its stored parse error, INVALID_URI_OR_NOT_SUPPORTED_HOST.
        if (!isValid()) {
            // Notify activity about missed request
            notifyFailure();
            return false;
        }
        final CallListener result = getListener() instanceof CallListener ? (CallListener) getListener() : null;
        // Emergency numbers, or all numbers when normalization is off, skip parsing. Normal
        // numbers are parsed with server lookup allowed.
        if (result != null) {
            // Check if we have a valid number to make a call
            if (isNormalizePhone() && !EmergencyNumbers.isPrimaryEmergencyNumber(phone)) {
                // If this is valid number for calls
                CallHelper.NumberFormatResult info = normalizePhoneNumber(phone, true);
                if (info.isValid) {
                    // Make a call
                    result.openLink(info.number, displayName);
                } else {
                    // Display invalid number and return
                    result.showInvalidNumber(phone);
                    // This returns without notifySuccess, so the activity stays open while the
                    // invalid-number dialog shows.
                    return true;
                }
            }
            // Otherwise, just open call without any number check
            else {
                // Make a call
                result.openLink(phone, displayName);
            }
            // This is reached only with a CallListener attached. With no listener, execute returns
            // true and does nothing.
            notifySuccess();
        }
        return true;
    }

    public interface CallListener extends Listener {
        void openLink(@NonNull String phoneNumber, @Nullable String contactName);
    }

}
