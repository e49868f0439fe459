/*
 * Turns a link URI into a cleaned phone number when constructed and records the outcome in the
 * inherited valid flag. execute then delivers that number only to a listener that implements
 * OnPhoneNumberReceivedListener. The number goes unchanged when normalization is off or it is a
 * primary emergency number, in normalized form when normalization succeeds, and to
 * showInvalidNumber otherwise. onPhoneResolved is a separate entry that delivers an already
 * resolved number and then reports success.
 */
package com.dravenex.secureline.shim.android.system.linkify.intent_processor;

import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;

import app.image.CallHelper;

import app.phone.PhoneNumberStringExtKt;

import voice.VoiceManager;

public class PhoneNumberIntentProcessor extends IntentRequest {
    public static final String MYPHONE_HOST = "myphone_gen2";
    public static final String TEL_SCHEME = "tel";
    public String phoneNumber;

    public interface OnPhoneNumberReceivedListener extends Listener {
        void onPhoneNumberReceived(@NonNull String phoneNumber);
    }

    public PhoneNumberIntentProcessor(@NonNull Uri data) {
        this.valid = parsePhoneNumber(data);
    }

    /**
     * Takes the text after the first colon when that colon is not at index 0 and something follows
     * it, else falls back to the scheme-specific part. For "tel:+1%20555" this gives "+1%20555",
     * which decoding turns into "+1 555" and stripping separators turns into "+1555".
     */
    private boolean parsePhoneNumber(@NonNull Uri uri) {
        String schemaUri = uri.toString();
        int schemaDelim = schemaUri.indexOf(":");
        if (schemaDelim > 0 && schemaUri.length() > schemaDelim + 1) {
            phoneNumber = schemaUri.substring(schemaDelim + 1);
        } else {
            phoneNumber = uri.getSchemeSpecificPart();
        }
        if (phoneNumber != null) {
            phoneNumber = Uri.decode(phoneNumber);
            phoneNumber = PhoneNumberUtils.convertKeypadLettersToDigits(phoneNumber);
            phoneNumber = PhoneNumberUtils.stripSeparators(phoneNumber);
            phoneNumber = PhoneNumberStringExtKt.removeFormattingKeepPauses(phoneNumber);
        }
        // The literal text "null" in any letter case counts as missing. The error is passed to
        // failWith here, and execute later calls notifyFailure because valid is false.
        if (phoneNumber == null || phoneNumber.isEmpty() || phoneNumber.equalsIgnoreCase("null")) {
            failWith(R.string.invalidRequestParameter,
                    IntentProcessorActivity.ErrorCode.INVALID_URI_OR_NOT_SUPPORTED_HOST);
            return false;
        }
        return true;
    }

    @Override
    public boolean hasPhone() {
        return true;
    }

    @Override
    public void onPhoneResolved(@NonNull String phoneResolved) {
        Object cb = listener;
        OnPhoneNumberReceivedListener onPhoneNumberReceivedListener =
                (cb instanceof OnPhoneNumberReceivedListener) ? (OnPhoneNumberReceivedListener) cb : null;
        if (onPhoneNumberReceivedListener != null) {
            onPhoneNumberReceivedListener.onPhoneNumberReceived(phoneResolved);
        }
        notifySuccess();
    }

    @Override
    public boolean execute() {
        if (!valid) {
            notifyFailure();
            return false;
        }
        Object cb = listener;
        OnPhoneNumberReceivedListener onPhoneNumberReceivedListener =
                (cb instanceof OnPhoneNumberReceivedListener) ? (OnPhoneNumberReceivedListener) cb : null;

        if (onPhoneNumberReceivedListener != null) {
            // Emergency numbers bypass normalization, so they reach the listener exactly as
            // parsed.
            if (!normalizePhone || VoiceManager.isPrimaryEmergencyNumber(phoneNumber)) {
                onPhoneNumberReceivedListener.onPhoneNumberReceived(phoneNumber);
                notifySuccess();
                return true;
            }
            CallHelper.NumberFormatResult numberInfo = normalizePhoneNumber(phoneNumber, true);
            if (numberInfo.isValid) {
                onPhoneNumberReceivedListener.onPhoneNumberReceived(numberInfo.number);
                notifySuccess();
                return true;
            }
            // An invalid number still returns true, and neither notifySuccess nor notifyFailure is
            // called on this path.
            onPhoneNumberReceivedListener.showInvalidNumber(phoneNumber);
            return true;
        }

        // With no matching listener nothing is delivered or notified, yet the call still reports
        // true.
        return true;
    }

}
