/*
 * Runs a loading screen that performs one action picked by the launching intent: create a
 * one-to-one conversation, add a standard contact, or show one of two error texts. onMAMCreate
 * copies the intent extras into fields, registers for four EventBus events, shows the spinner and
 * then calls dispatchAction, so the listeners are in place before any request is sent. Results
 * come back only as bus events; onUiEvent moves each one to the main thread, where a handler
 * either shows an error text or moves the flow on. On the standard-contact path, a synced contact
 * triggers a conversation request, and a created conversation id opens that conversation and
 * finishes this activity.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import app.client.PermissionsManager;
import app.conversation.delete.EventBus;
import app.conversation.delete.UiEventHandler;
import app.build.FeatureFlags;
import app.build.PrefsStore;
import app.contact3.ContactInfo;
import app.contacts.history.DeviceContact;
import app.devicecontacts.DeviceContactsManager;
import app.image.NetComMigration;
import app.phone.PhoneNumberStringExtKt;
import app.phone.ViewUtils;
import app.request.StandardContactsRequest;
import app.service.ContactManager;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import java.util.List;

public class CTCreateConversationPageForGood extends BaseActivity implements UiEventHandler {

    public final static String TAG10 = "CTCreateConversationPageForGood";

    /**
     * Set only by showProgressDialog and null until then, so dismissProgressDialog must check for
     * null.
     */
    public ProgressDialog progressDialog;
    public View rootContainer;
    public SecureTextView loadingText;
    public ProgressBar loadingSpinner;
    public AppCompatButton reportProblemButton;
    public AppCompatButton retryButton;

    /**
     * Values of the ACTION_EXTRA extra, matched case-insensitively in dispatchAction.
     */
    public static final String ACTION_CREATE_STD_CONTACT_KEY = "ACTION_CREATE_STD_CONTACT";
    public static final String ACTION_CREATE_CONVERSATION_KEY = "ACTION_CREATE_CONVERSATION";
    public static final String ACTION_CREATE_SHOW_ERROR_KEY = "ACTION_CREATE_SHOW_ERROR";
    public static final String ACTION_PHONE_NUMBER_INVALID_ERROR_KEY = "ACTION_PHONE_NUMBER_INVALID_ERROR";
    /**
     * Values of the CONTACT_TYPE_EXTRA extra, compared case-insensitively in createConversation.
     */
    public static final String CONTACT_TYPE_SECURE_VALUE = "CONTACT_TYPE_SECURE";
    public static final String CONTACT_TYPE_STANDARD_VALUE = "CONTACT_TYPE_STANDARD";
    public static final String MEMBER_ID_EXTRA = "member_id";
    public static final String CONTACT_TYPE_EXTRA = "contact_type";
    public static final String INTERNATIONAL_NUMBER_EXTRA = "international_number";
    public static final String ORIGINAL_NUMBER_EXTRA = "original_number";
    public static final String ACTION_EXTRA = "action";


    /**
     * Defaults to 0 when the extra is absent; createStandardContact falls back to the PrefsStore
     * value whenever this is not positive.
     */
    public long memberId;
    /**
     * Copied from the launching intent in onMAMCreate, just before dispatchAction reads them.
     */
    public String action;
    public String contactType;
    public String internationalNumber;
    public String originalNumber;

    @MainThread
    private void onStandardContactAdded(@Nullable Object data) {
        if (isFinishing()) {
            return;
        }
        if (data instanceof ContactInfo) {
            ContactInfo contactInfo = (ContactInfo) data;

            long contactId = contactInfo.getRowId();
            if (contactId == -1) {
                loadingSpinner.setVisibility(View.INVISIBLE);
                loadingText.setText(getString(R.string.standardContactWasntCreated));
                return;
            }
            if (contactInfo.getSyncState() == 1) {
                // Passes the new contact's row id where createConversation passes memberId; the
                // outcome arrives later as EVENT_CONVERSATION_CREATED.
                NetComMigration.createOneToOneConversation(contactId, null);
            }
        }
    }

    @MainThread
    private void onStandardContactFailed(@Nullable Object data) {
        if (isFinishing()) {
            return;
        }
        loadingSpinner.setVisibility(View.INVISIBLE);
        if (data instanceof String) {
            loadingText.setText((String) data);
        } else {
            loadingText.setText(getString(R.string.conversationWasNotCreated));
        }
    }

    @MainThread
    private void onConversationCreated(@Nullable Object data) {
        if (isFinishing()) {
            return;
        }
        if (data instanceof Long) {
            if (this.loadingSpinner.isShown()) {
                this.loadingSpinner.setVisibility(View.INVISIBLE);
            }

            Long conversationId = (Long) data;
            if (conversationId != -1) {
                // The toast is built on the application context rather than on this activity,
                // which finishes on the next line.
                Toast.makeText(CTAppExtension.getAppContext(),
                        getString(R.string.chatCreatedSuccessfully), Toast.LENGTH_SHORT).show();
                this.openConversationAndFinish(conversationId);
            } else {
                loadingSpinner.setVisibility(View.INVISIBLE);
                loadingText.setText(getString(R.string.conversationWasNotCreated));
            }
        }
    }

    @MainThread
    private void onConversationCreateFailed(@Nullable Object data) {
        if (isFinishing()) {
            return;
        }
        loadingSpinner.setVisibility(View.INVISIBLE);
        if (data instanceof String) {
            loadingText.setText((String) data);
        } else {
            loadingText.setText(getString(R.string.standardContactWasntCreated));
        }
    }

    /**
     * The event names must match the cases in onUiEvent and the removals in onMAMDestroy, or
     * events are missed or listeners stay registered.
     */
    private void registerEventListeners() {
        EventBus.getInstance().addListener("EVENT_CONVERSATION_CREATED", this);
        EventBus.getInstance().addListener("EVENT_ADD_STANDARD_CONTACT", this);

        EventBus.getInstance().addListener("EVENT_CONVERSATION_CREATED_FAILURE", this);
        EventBus.getInstance().addListener("EVENT_ADD_STANDARD_CONTACT_FAILURE", this);
    }
    public final void createConversation() {
        // Both contact types send the same request with memberId; any other type sends nothing and
        // leaves the spinner running.
        if (this.contactType.equalsIgnoreCase(CONTACT_TYPE_SECURE_VALUE)) {
            NetComMigration.createOneToOneConversation(memberId, null);

        } else if (this.contactType.equalsIgnoreCase(CONTACT_TYPE_STANDARD_VALUE)) {
            NetComMigration.createOneToOneConversation(memberId, null);
        }
    }
    @SuppressLint("MissingPermission")
    public final void createStandardContact() {
        long memberId = this.memberId > 0 ? this.memberId : PrefsStore.getSyncStateTime(CTAppExtension.getAppContext());
        if (TextUtils.isEmpty(this.originalNumber) || !PermissionsManager.hasContactsPermissions(this)) {
            StandardContactsRequest request = new StandardContactsRequest(memberId);
            request.addPhoneContact(this.internationalNumber);
            request.statusCode = 1;
            // Just add the contact if number is null/empty or permission denied.
            ContactManager.getInstance().addContact(request);
            // No dialog was shown on this path, so the call is a no-op unless an earlier dialog is
            // still stored.
            dismissProgressDialog();
        } else {
            showProgressDialog();
            // Captures the local memberId that was already resolved, so the fallback value is used
            // on the background thread too.
            runOnBackgroundThread(() -> addStandardContact(memberId));
        }
    }

    /**
     * Skipped while the activity is finishing, so no dismissal is attempted during teardown.
     */
    public final void dismissProgressDialog() {
        if (this.progressDialog != null && !isFinishing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Runs on a background thread. It looks up device contacts first by the original number with
     * its formatting stripped, then by the international number. The first match supplies name,
     * company, photo, phone type and email; with no match, only the number is sent. Either way the
     * contact is stored under the international number with statusCode 1, as in the direct path.
     */
    public final void addStandardContact(long memberId) {

        Context context = getApplicationContext();

        List<DeviceContact> deviceContacts;
        String nationalAreaNumber = PhoneNumberStringExtKt.removeFormatting(originalNumber);
        deviceContacts = DeviceContactsManager.INSTANCE.findContactsByPhoneNumber(context, nationalAreaNumber);
        if (deviceContacts.isEmpty()) {
            deviceContacts = DeviceContactsManager.INSTANCE.findContactsByPhoneNumber(context, internationalNumber);
        }

        // When several device contacts match, only the first returned one is used.
        DeviceContact deviceContact = !deviceContacts.isEmpty() ? deviceContacts.get(0) : null;



        StandardContactsRequest request = new StandardContactsRequest(memberId);

        if (deviceContact == null) {
            request.addPhoneContact(internationalNumber);
        } else {
            request.addStandardContact(
                    deviceContact.getFirstName(),
                    deviceContact.getMiddleName(),
                    deviceContact.getLastName(),
                    deviceContact.getCompany(),
                    deviceContact.getPhotoThumbnailUri(),
                    null,
                    internationalNumber,
                    DeviceContactsManager.INSTANCE.toPhoneType(deviceContact.getPhoneNumberType()).ordinal(),
                    deviceContact.getEmail(),
                    true
            );
        }

        request.statusCode = 1;

        ContactManager.getInstance().addContact(request);

        // The dialog is UI, so dismissal is posted back to the main thread.
        runOnMainThread(this::dismissProgressDialog);
    }

    @Override
    public void onUiEvent(String event, Object data) {
        switch (event) {
            case "EVENT_CONVERSATION_CREATED":
                runOnMainThreadWith((obj) -> onConversationCreated(obj), data);
                break;
            case "EVENT_ADD_STANDARD_CONTACT":
                runOnMainThreadWith((obj) -> onStandardContactAdded(obj), data);
                break;
            case "EVENT_CONVERSATION_CREATED_FAILURE":
                runOnMainThreadWith((obj) -> onConversationCreateFailed(obj), data);
                break;
            case "EVENT_ADD_STANDARD_CONTACT_FAILURE":
                runOnMainThreadWith((obj) -> onStandardContactFailed(obj), data);
                break;
            default:
        }
    }

    /**
     * Finishing removes this loading page, so pressing back from the conversation does not return
     * to it.
     */
    public final void openConversationAndFinish(Long conversationId) {
        NetComMigration.openConversation(this, conversationId);
        finish();
    }
    /**
     * Matching ignores case; an action that matches none of the four keys leaves the spinner and
     * progress text as they are.
     */
    public final void dispatchAction() {
        if (this.action.equalsIgnoreCase(ACTION_CREATE_CONVERSATION_KEY)) {
            this.createConversation();
        } else if (this.action.equalsIgnoreCase(ACTION_CREATE_STD_CONTACT_KEY)) {
            this.createStandardContact();
        } else if (this.action.equalsIgnoreCase(ACTION_CREATE_SHOW_ERROR_KEY)) {
            showMbnNotFoundError();
        } else if (this.action.equalsIgnoreCase(ACTION_PHONE_NUMBER_INVALID_ERROR_KEY)) {
            showInvalidNumberError();
        }
    }


    public final void showMbnNotFoundError() {
        this.loadingSpinner.setVisibility(View.INVISIBLE);
        this.loadingText.setText(this.getString(R.string.messagingMbnNotFound));
    }

    /**
     * A new dialog is built on each call and replaces the stored reference. It cannot be
     * cancelled, so the user cannot dismiss it while the contact search runs.
     */
    public final void showProgressDialog() {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage(getString(R.string.searchContactsProgress));
        this.progressDialog.show();
    }

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        setBackgroundEnabled(false);
        super.onMAMCreate(savedInstanceState);

        setContentView(R.layout.activity_app_startup);

        if (!isNightMode()) {
            applyRootBackground();
        }

        rootContainer = findViewById(R.id.rootContainer);
        loadingText = findViewById(R.id.loading_text);
        loadingSpinner = findViewById(R.id.loading_spinner);
        reportProblemButton = findViewById(R.id.reportProblemButton);
        retryButton = findViewById(R.id.retryButton);

        reportProblemButton.setVisibility(View.INVISIBLE);
        retryButton.setVisibility(View.INVISIBLE);

        this.memberId = getIntent().getLongExtra(MEMBER_ID_EXTRA, 0);
        this.action = getIntent().getStringExtra(ACTION_EXTRA);
        this.contactType = getIntent().getStringExtra(CONTACT_TYPE_EXTRA);
        this.internationalNumber = getIntent().getStringExtra(INTERNATIONAL_NUMBER_EXTRA);
        this.originalNumber = getIntent().getStringExtra(ORIGINAL_NUMBER_EXTRA);

        registerEventListeners();

        if (FeatureFlags.sharedProfileEnabled) {
            ViewUtils.configureView(rootContainer,
               false,
               true,
               false,
               true,
               false);
        }

        // isShown is also false when an ancestor is hidden, so the spinner is simply made visible
        // in that case.
        if (!this.loadingSpinner.isShown()) {
            this.loadingSpinner.setVisibility(View.VISIBLE);
        }
        this.loadingText.setText(R.string.conversationsCreateProgressDialogMessage);

        dispatchAction();
    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
        EventBus.getInstance().removeListenerFor("EVENT_CONVERSATION_CREATED", this);
        EventBus.getInstance().removeListenerFor("EVENT_ADD_STANDARD_CONTACT", this);

        EventBus.getInstance().removeListenerFor("EVENT_CONVERSATION_CREATED_FAILURE", this);
        EventBus.getInstance().removeListenerFor("EVENT_ADD_STANDARD_CONTACT_FAILURE", this);
    }

    /**
     * Replaces the progress text with the invalid-number message and stops the spinner.
     */
    public final void showInvalidNumberError() {
        this.loadingSpinner.setVisibility(View.INVISIBLE);
        this.loadingText.setText(this.getString(R.string.invalidNumber));
    }

}
