/*
 * Reads the "text" query parameter of a share link when constructed and treats a missing or empty
 * value as invalid, setting the error code and message fields directly rather than through
 * failWith. execute never succeeds: an invalid request only notifies failure, while a valid one is
 * rejected as unsupported in this version, so it returns false either way.
 */
package com.dravenex.secureline.shim.android.system.linkify.intent_processor;

import android.net.Uri;

import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.LogHelper;

public class ShareTextIntentProcessor extends IntentRequest {
    public static final String ACTION_SEND = "send";
    public final String textParamName = "text";
    @Nullable
    public String sharedText;

    public interface OnTextReceivedListener extends Listener {
        void onTextReceived(@NonNull String sharedText);
    }

    public ShareTextIntentProcessor(@NonNull Uri data) {
        this.valid = extractText(data);
    }

    private boolean extractText(@NonNull Uri uri) {
        sharedText = uri.getQueryParameter(textParamName);

        if (sharedText == null || sharedText.isEmpty()) {
            LogHelper.warn(ShareTextIntentProcessor.class.getSimpleName(), null, "Share text does not exist in extras or empty.");
            errorCode = IntentProcessorActivity.ErrorCode.INVALID_URI_OR_NOT_SUPPORTED_HOST;
            errorMessage = "Share text does not exist in extras or empty";
            return false;
        }

        return true;
    }

    @Override
    public boolean hasPhone() {
        return false;
    }

    @Override
    public boolean execute() {
        if (!valid) {
            notifyFailure();
            return false;
        }
        // Valid text is still refused, and sharedText is not delivered to any listener.
        failWith(R.string.requestIsNotSupportedInThisVersion,
                IntentProcessorActivity.ErrorCode.IS_NOT_SUPPORTED_IN_THIS_SL2_VERSION);
        notifyFailure();
        return false;
    }
}
