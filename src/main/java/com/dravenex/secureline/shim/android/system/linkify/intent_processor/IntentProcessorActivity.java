package com.dravenex.secureline.shim.android.system.linkify.intent_processor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.R;

import app.build.PrefsStore;
import app.data2.SecureDataStore;
import app.di2.AppLifecycle;
import app.emergency.EmergencyNumbers;
import app.image.UiHelper;
import app.image.UserSettings;
import app.init.AppInit;
import app.intent2.IntentResolver;
import app.navigation.IntentFactory;
import app.navigation.SecureSmsHelper;
import app.phone.ViewUtils;
import app.toast.ToastUtils;
import app.ui.binding.ActivityProcessIntentBinding;

import dialogs.InvalidNumberDialog;
import dialogs.MemberSwitchDialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import kotlin.Unit;

/**
 * Turns an incoming intent into an IntentRequest, runs it for one account, then always sets a
 * result and finishes. Success returns RESULT_OK with no extras. Every failure or cancel returns
 * RESULT_CANCELED, usually with EXTRA_FAILURE_ERROR_CODE.
 */
public class IntentProcessorActivity extends BaseActivity
        implements InvalidNumberDialog.Listener, CallRequest.CallListener, PhoneNumberIntentProcessor.OnPhoneNumberReceivedListener, ShareTextIntentProcessor.OnTextReceivedListener, MemberSwitchDialog.MemberSwitchListener {

    /**
     * Error code that describes the reason why the request failed
     */
    public static final String EXTRA_FAILURE_ERROR_CODE = "com.dravenex.sl2.Extra_FailureErrorCode";

    public final String TAG = "IntentProcessorActivity";

    /**
     * Store request object
     */
    @Nullable
    public IntentRequest request;

    /**
     * ID of the account the request is handled for
     */
    public long conversationId;

    /**
     * Instance of binding class for {@link R.layout#activity_process_intent}
     */
    public ActivityProcessIntentBinding binding;

    /**
     * Check is app itself is fully loaded and initialized
     * @return true if everything is ready, false when need wait a little
     */
    private boolean isReady() {
        AppInit.ensureInitialized();
        if (!AppLifecycle.isVoiceReady()) {
            return false;
        }
        return true;
    }

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {

        setBackgroundEnabled(false);

        super.onMAMCreate(savedInstanceState);

        binding = ActivityProcessIntentBinding.inflate(getLayoutInflater(), null, false);
        View root = binding.getRoot();
        setContentView(root);

        // The loading state stays on screen until the request reports back. The error paths below
        // finish at once instead.
        showLoading();

        // Check user is logged-in. If not - finish with an error code
        if (!isLoggedIn()) {
            // Login is checked before the intent is parsed. A logged-out caller therefore gets
            // NOT_LOGGED_IN_TO_SL2 even for a malformed intent.
            showError(R.string.shareNotLoggedInAlert, ErrorCode.NOT_LOGGED_IN_TO_SL2);
            return;
        }
        // Check that the intent holds a supported request
        if (!loadRequest(getIntent())) {
            // Finish with invalid request error
            showError(R.string.invalidRequestParameter, ErrorCode.INVALID_URI_OR_NOT_SUPPORTED_HOST);
            return;
        }


        // Use current selected member ID
        conversationId = PrefsStore.getSyncStateTime(this);
        if (request == null) {
            // Finish with invalid request error
            showError(R.string.invalidRequestParameter, ErrorCode.INVALID_URI_OR_NOT_SUPPORTED_HOST);
            return;
        }

        // Check for multiple accounts. If there is not - start proposed request. Otherwise, wait for user to make choice
        boolean isMultipleAccounts = SecureDataStore.getInstance().loadIds().size() > 1;

        // If there are more than 1 account, there is not default -> user must select one
        if (isMultipleAccounts && UserSettings.getDefaultMemberId(this) == null) {
            // The request is not started on this path. It runs only after onMemberSelected reports
            // the user's choice.
            UiHelper.showDialog(this, MemberSwitchDialog.TAG, MemberSwitchDialog.newInstance(conversationId, false, true));
        }

        // Otherwise, just go and handle request
        else {

            // If multiple accounts -> check if there is a default account
            if (isMultipleAccounts) {

                // The default account replaces the current one only while SecureDataStore reports
                // it as enabled. Otherwise the stored default is cleared, so with several accounts
                // the next intent shows the member dialog again.
                Long defaultAccountId = UserSettings.getDefaultMemberId(this);

                // If there is a default account other than the current one
                if (defaultAccountId != null && defaultAccountId != conversationId) {

                    // Check if this account is already loaded and initialized in memory
                    if (SecureDataStore.getInstance().isEnabled(defaultAccountId)) {

                        // Use this account from now on
                        MemberSwitchDialog.saveSelectedMember(this, defaultAccountId);
                        // This is set before startRequest so the request runs for the default
                        // account.
                        conversationId = defaultAccountId;
                    }

                    else {
                        // Reset default account ID to not use it anymore
                        UserSettings.setDefaultMemberId(this, null);
                    }
                }
            }

            // Simply start request if everything is good
            startRequest();
        }

        // Finish as cancelled when dismissed
        ViewUtils.setOnDismissAction(this, true, this::cancelAndFinish);

    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
        if (request != null) {
            // Detaches the request so a late result or event is not delivered to a destroyed
            // activity. Requests that use EventBus also unsubscribe here.
            request.clearListener();
        }
    }

    /**
     * Return cancelled result to caller and close current activity immediately
     */
    private Unit cancelAndFinish() {
        // This returns Unit so it can be passed as a Kotlin function reference. It finishes with
        // CANCELED_BY_USER (1005) and, unlike onCancel, shows no toast.
        Intent resultData = IntentFactory.newResultActionIntent();
        resultData.putExtra(EXTRA_FAILURE_ERROR_CODE, ErrorCode.CANCELED_BY_USER.getCode());
        setResult(Activity.RESULT_CANCELED, resultData);
        finish();
        return Unit.INSTANCE;
    }

    /**
     * Try to load and init request object
     * @param originIntent related intent
     * @return true if request was successfully instantiated
     */
    public final boolean loadRequest(@NonNull Intent originIntent) {
        // Resolve what we should do with incoming intent
        request = IntentResolver.resolve(originIntent);
        // A null result means the intent maps to no supported request type.
        return request != null;
    }

    /**
     * Start listening request progress and wait for completion before finish
     */
    public final void startRequest() {
        if (request != null) {
            // The country code, listener and account ID are all set before execute. Execute may
            // read them or notify the listener synchronously.
            request.setCountryCode(SecureDataStore.getInstance().loadTypeLabel(conversationId));
            // Listen activity events from request
            request.setListener(this);
            // Notify request about related accountId
            request.setAccountId(conversationId);
            // Start initial task for handling request
            request.execute();
        } else {
            showError(R.string.invalidRequestParameter, ErrorCode.INVALID_URI_OR_NOT_SUPPORTED_HOST);
        }
    }

    /**
     * Make it easy to spot that screen is loading and data are in progress of loading
     */
    public final void showLoading() {
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.progressText.setVisibility(View.VISIBLE);
        binding.progressText.setText(R.string.loadingProgressRetrievingData);
    }

    /**
     * Check if user is logged-in
     *
     * @return true when app session is valid
     */
    public final boolean isLoggedIn() {
        return PrefsStore.isUserLoggedIn(this);
    }

    @Override
    public void showError(@Nullable @StringRes Integer messageResId, @Nullable ErrorCode error) {
        // A null message resource finishes without a toast.
        finishWithError(messageResId != null ? getString(messageResId) : null, error);
    }

    @Override
    public void onCancel() {
         // Reports cancellation as CANCELED_BY_USER, together with a "cancelled" toast.
         showError(R.string.cancelled, ErrorCode.CANCELED_BY_USER);
    }

    @Override
    public void finishWithError(@Nullable String errorMessage, @Nullable ErrorCode error) {
        if (errorMessage != null) {
            ToastUtils.showToast(errorMessage, Toast.LENGTH_SHORT, false);
        }
        Intent resultData = IntentFactory.newResultActionIntent();
        // The extra is added only for a non-null code, so a caller can receive RESULT_CANCELED
        // without EXTRA_FAILURE_ERROR_CODE.
        if (error != null)
            resultData.putExtra(EXTRA_FAILURE_ERROR_CODE, error.getCode());
        setResult(Activity.RESULT_CANCELED, resultData);
        finish();
    }

    @Override
    public void finishWithResult() {
        setResult(Activity.RESULT_OK, IntentFactory.newResultActionIntent());
        finish();
    }

    /**
     * The new ID reaches the request through startRequest, which also reloads the country code for
     * this member.
     */
    @Override
    public void onMemberSelected(long memberId) {
        // User has selected specific member -> associate new request with it
        conversationId = memberId;
        // Start proposed request for this member
        startRequest();
    }

    @Override
    public void onPhoneResolved(boolean normalizeStatus, @NonNull String phoneNumber) {
        if (request != null) {
            // normalizeStatus is ignored here. The request decides how to use the resolved number.
            request.onPhoneResolved(phoneNumber);
        }
    }

    @Override
    public void onCancelled() {
        onCancel();
    }

    @Override
    public void onPhoneNumberReceived(@NonNull String receivedLink) {
        // A received phone link is opened like a call link, but with no display name.
        openLink(receivedLink, null);
    }

    @Override
    public void onTextReceived(@NonNull String text) {
        startActivity(IntentFactory.newNewMessageWithTextIntent(this, text));
    }

    @Override
    public void openLink(@NonNull String link, @Nullable String displayName) {
        // just open call area; do not call automatically
        if(EmergencyNumbers.isPrimaryEmergencyNumber(link)){
            Intent aportDialerIntent = IntentFactory.newCallIntent((link));
            startActivity(aportDialerIntent);
        }else {
            // Non-emergency numbers go through the secure call path, carrying the display name
            // when known.
            SecureSmsHelper.initiateSecureCall(link, displayName);
        }
    }

    @Override
    public void openConversation(long conversationId, @Nullable Long memberId, @Nullable String inputText) {
        // A null member ID is passed on as 0.
        startActivity(IntentFactory.newShareTextConversationIntent(this, conversationId, true, false, memberId != null ? memberId : 0L, inputText));
    }

    @Override
    public void showInvalidNumber(@NonNull String invalidNumber) {
        UiHelper.showDialog(this, InvalidNumberDialog.TAG, InvalidNumberDialog.newInstance(invalidNumber));
    }

    /**
     * Error codes that will be return to caller of related intents
     */
    public enum ErrorCode {
        /**
         * User was not logged in at the moment when the intent was received
         */
        NOT_LOGGED_IN_TO_SL2(1000),
        /**
         * In order to open request conversation, it should have a conversation ID
         */
        NO_ID_IN_EXTRAS(1001),
        /**
         * Conversation's ID should only be Long variable
         */
        WRONG_ID_TYPE(1002),
        /**
         * Conversation was deleted by some reason or ID wasn't valid for any reason
         */
        INVALID_OR_DELETED_CONVERSATION(1003),
        /**
         * User doesn't belong to this conversation as a conversation participant
         */
        NOT_PARTICIPANT_FOR_THIS_CONVERSATION(1004),

        /**
         * Reported by cancelAndFinish and onCancel.
         */
        CANCELED_BY_USER(1005),
        /**
         * Url was invalid or host wasn't supported
         */
        INVALID_URI_OR_NOT_SUPPORTED_HOST(1006),
        /**
         * Request type wasn't implemented in current application version
         */
        IS_NOT_SUPPORTED_IN_THIS_SL2_VERSION(1007);

        /**
         * These numbers are what callers read from EXTRA_FAILURE_ERROR_CODE, so existing values
         * must keep their numbers.
         */
        public int code;

        ErrorCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Return all possible error codes as an array
         * @return array of error codes
         */
        public static ErrorCode[] all() {
            // The constants are listed by hand, so a new constant must be added here too. Each
            // call returns a new array.
            return new ErrorCode[] {NOT_LOGGED_IN_TO_SL2, NO_ID_IN_EXTRAS, WRONG_ID_TYPE, INVALID_OR_DELETED_CONVERSATION, NOT_PARTICIPANT_FOR_THIS_CONVERSATION, CANCELED_BY_USER, INVALID_URI_OR_NOT_SUPPORTED_HOST, IS_NOT_SUPPORTED_IN_THIS_SL2_VERSION};
        }
    }
}
