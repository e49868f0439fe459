package com.dravenex.secureline.shim.android.system.linkify.intent_processor;

import com.dravenex.secureline.shim.android.system.linkify.intent_processor.IntentProcessorActivity.ErrorCode;
import com.dravenex.sl2_valritor.CTAppExtension;

import app.image.CallHelper;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * Base class for one intent request. The constructor parses input and calls setValid. The owner
 * then sets the country code, listener and account ID, and calls execute. The request ends by
 * calling notifySuccess or notifyFailure.
 */
public abstract class IntentRequest {

    /**
     * Whether phone numbers should be normalized
     */
    public boolean normalizePhone = true;

    /**
     * When true, SendMessageRequest also looks up a registered contact ID by phone if no local
     * contact matches.
     */
    public boolean searchContacts = true;

    /**
     * Enable or disable phone number normalization
     */
    public final void setNormalizePhone(boolean status) {
        // Normalization is on by default.
        this.normalizePhone = status;
    }

    /**
     * @return true if request works with a phone number
     */
    public abstract boolean hasPhone();

    /**
     * Country code used for parsing phone numbers without a '+' prefix
     */
    @Nullable
    public String countryCode;

    /**
     * ID of related account
     */
    public long accountId;

    /**
     * Error message, set when request failed
     */
    @Nullable
    public String errorMessage;

    /**
     * Error code
     */
    @Nullable
    public ErrorCode errorCode;

    /**
     * Request listener, usually {@link IntentProcessorActivity}
     */
    @Nullable
    public Object listener;

    /**
     * Set internal <b>Valid</b> status for request.
     * This status is usually set during request parsing. If <b>FALSE</b> - notify activity when request is being executed
     */
    public boolean valid;

    /**
     * Start handling the request
     * @return false when request is invalid or can't be handled
     */
    public abstract boolean execute();

    /**
     * Set country code for phone number normalization
     */
    public void setCountryCode(@Nullable String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Set related account ID
     */
    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    // Listener lifecycle management

    public final void setListener(@Nullable Object listener) {
        this.listener = listener;
    }

    /**
     * Drop the listener when its owner is destroyed
     */
    @CallSuper
    public void clearListener() {
        // Subclasses that subscribe to events override this and must call super.
        listener = null;
    }

    // Validation lifecycle

    /**
     * Returns true when request is valid (that doesn't include error status)
     */
    public final boolean isValid() {
        return valid;
    }

    /**
     * Set validation status for currently processing request
     * This method should be only used during initialisation. To set error status for already created request
     * that was failed someway - call {@link #failWith(Integer, ErrorCode)} instead
     */
    public final void setValid(boolean validStatus) {
        // valid defaults to false, so a subclass that never calls this is always treated as
        // invalid.
        this.valid = validStatus;
    }

    /**
     * Set error message from a string resource and clear error code
     * @param messageResId Error message or NULL
     */
    public final void failWith(@Nullable @StringRes Integer messageResId) {
        failWith(messageResId, null);
    }

    /**
     * Set current error status and related error message and code.
     * @param messageResId Error message or NULL
     * @param errorCode Error code or NULL
     */
    public final void failWith(@Nullable @StringRes Integer messageResId, @Nullable ErrorCode errorCode) {
        // This only records the error and does not notify anyone; call notifyFailure afterwards. A
        // null resource leaves the message null.
        setError(messageResId != null ? CTAppExtension.getAppContext().getString(messageResId) : null, errorCode);
    }

    /**
     * Set error message and clear error code
     * @param errorMessage message object
     */
    public final void failWithMessage(@Nullable String errorMessage) {
        setError(errorMessage, null);
    }

    public final void setError(@Nullable String errorMessage, @Nullable ErrorCode errorCode) {
        this.errorMessage = errorMessage;
        // Both fields are overwritten, so a later failure replaces an earlier message and code.
        this.errorCode = errorCode;
    }

    /**
     * Return currently set error message. May be NULL
     * @return message object or NULL
     */
    @Nullable
    public final String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Check error status
     * @return error code or NULL
     */
    @Nullable
    public final ErrorCode getErrorCode() {
        return errorCode;
    }

    /**
     * Immediately notify listener about failure
     */
    public final void notifyFailure() {
        // With no listener, or one that is not a Listener, the failure is dropped and no result is
        // set.
        final Listener result = listener instanceof Listener ? (Listener) listener : null;
        if (result != null) {
            result.finishWithError(errorMessage, errorCode);
        }
    }

    public final void notifySuccess() {
        final Listener result = listener instanceof Listener ? (Listener) listener : null;
        if (result != null) {
            result.finishWithResult();
        }
    }

    public long getAccountId() {
        return accountId;
    }

    /**
     * Return current request listener
     */
    @Nullable
    public final Object getListener() {
        return listener;
    }

    @Nullable
    public String getCountryCode() {
        return countryCode;
    }

    public final boolean isNormalizePhone() {
        return normalizePhone;
    }

    public final boolean isSearchContacts() {
        return searchContacts;
    }
    /**
     * Make normalization for phone number, when needed
     * @param phone input string
     * @param useServer passed to number parsing
     * @return normalized phone number or original data
     */
    public final CallHelper.NumberFormatResult normalizePhoneNumber(@NonNull String phone, boolean useServer) {
        // A number starting with '+' is accepted as valid without parsing; for example,
        // "+15551234567" is returned unchanged.
        if (phone.startsWith("+")) {
            CallHelper.NumberFormatResult value = new CallHelper.NumberFormatResult();
            value.isValid = true;
            value.number = phone;
            return value;
        }
        // Other numbers are parsed with countryCode, which is null until setCountryCode is called.
        return CallHelper.parseNumber(phone, countryCode, useServer);
    }

    // OVERRIDABLES

    /**
     * Called when the phone number of the request was resolved
     */
    public void onPhoneResolved(@NonNull String convertedPhoneNumber) {
        // nothing to do here
    }

    /**
     * Interface that should be implemented from any listener that can process requests results
     */
    public interface Listener {
        void finishWithResult();
        /**
         * This means when request was failed during execution or you should know about failure
         */
        void finishWithError(@Nullable String error, @Nullable ErrorCode code);
        /**
         * Open a conversation
         * @param link ID of conversation to open
         * @param conversationOwnerId ID of member to open it for, or NULL
         * @param displayName text to prefill, or NULL
         */
        void openConversation(long link, @Nullable Long conversationOwnerId, @Nullable String displayName);
        /**
         * Notify about a failure with message resource
         */
        void showError(@StringRes @Nullable Integer messageResId, @Nullable ErrorCode errorCode);
        /**
         * Tell request owner that number wasn't valid
         * @param invalidValue raw phone number
         */
        void showInvalidNumber(@NonNull String invalidValue);
    }

}
