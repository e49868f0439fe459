package com.dravenex.secureline.shim.android.system.linkify.intent_processor;

import android.net.Uri;

import com.dravenex.secureline.shim.android.system.linkify.intent_processor.IntentProcessorActivity.ErrorCode;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import app.async.ThreadManager;
import na.ConversationType;
import app.conversation.delete.EventBus;
import app.conversation.delete.UiEventHandler;
import app.contact3.ContactInfo;
import app.data2.ContactDao;
import app.data2.ConversationService;
import app.data2.SecureDataStore;
import app.image.CallHelper;
import app.image.StringUtils;
import app.model3.Contact2;
import app.notify.SyncResult;
import app.phone.PhoneNumberStringExtKt;
import app.phone.PhoneNumberVal;
import app.request.CreateConversationRequest;
import app.request.StandardContactsRequest;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.service.ContactManager;
import app.service.ConversationManager;

/**
 * Opens or creates a one-to-one conversation with the phone number from the uri
 */
public class SendMessageRequest extends IntentRequest implements UiEventHandler {

    /**
     * URL host
     */
    public static final String SEND_MESSAGE_HOST = "sendmessage";

    final public String phoneParam = "phone", messageParam = "message", displayNameParam = "displayName";

    /**
     * Non-null and non-empty whenever parsing succeeded.
     */
    public String phone;

    @Nullable
    public String displayName;

    @Nullable
    public String message;

    public SendMessageRequest(@NonNull Uri uri) {
        setValid(parseUri(uri));
    }

    @Override
    public boolean hasPhone() {
        return true;
    }

    @Override
    public boolean execute() {
        // The listener is read before the validity check, but only the valid path uses it.
        final Listener result = getListener() instanceof Listener ? (Listener) getListener() : null;
        // Complete task if request parsing error was detected
        if (!isValid()) {
            notifyFailure();
            return false;
        }

        if (result != null) {
            // Check if number should be converted
            if (isNormalizePhone()) {
                // Unlike CallRequest, server lookup is not used for parsing here.
                CallHelper.NumberFormatResult info = normalizePhoneNumber(phone, false);
                if (info.isValid) {
                    // Find existing contact and try to load related conversation
                    findOrCreateConversation(info.number);
                } else {
                    // The request stays open with no result until the user acts on the dialog.
                    result.showInvalidNumber(phone);
                }
            } else {
                // If there is no need to normalize - serve raw number
                findOrCreateConversation(phone);
            }
        }
        // Returns true even when no listener is attached and nothing was started.
        return true;
    }

    @Override
    public void onPhoneResolved(@NonNull String convertedPhoneNumber) {
        // Prefers the international form parsed for this account and falls back to the raw number.
        PhoneNumberVal val = PhoneNumberStringExtKt.parsePhoneNumber(convertedPhoneNumber,
                java.util.Objects.requireNonNullElse(SecureDataStore.getInstance().getCountryCode(getAccountId()), "US"));
        findOrCreateConversation(val != null ? val.phoneNumberInternational : convertedPhoneNumber);
    }

    @Override
    public void clearListener() {
        super.clearListener();
        // Stops EventBus callbacks once the owning activity goes away.
        registerEvents(false);
    }


    public final boolean parseUri(@NonNull Uri uri) {
        phone = uri.getQueryParameter(phoneParam);
        if (phone != null) {
            // remove formatting
            phone = StringUtils.stripPhoneFormatting(phone);
        }
        // Final check for resolved and valid variables
        if (phone != null && !phone.isEmpty() && !phone.equalsIgnoreCase("null")) {
            // and other expected fields
            message = uri.getQueryParameter(messageParam);
            // Message and display name are read only for a valid phone. A literal "null" message,
            // in any case, becomes no prefill text.
            if ("null".equalsIgnoreCase(message)) {
                // don't set null or undefined text
                message = null;

            }
            displayName = uri.getQueryParameter(displayNameParam);
            return true;
        }

        // predefine error
        failWith(R.string.invalidRequestParameter, ErrorCode.INVALID_URI_OR_NOT_SUPPORTED_HOST);

        return false;
    }

    public final void registerEvents(boolean add) {
        // These names must match the case labels in dispatchEvent.
        String[] events = new String[] { "EVENT_ADD_STANDARD_CONTACT", "EVENT_ADD_STANDARD_CONTACT_FAILURE", "EVENT_CONVERSATION_CREATED",
                "EVENT_CONVERSATION_CREATED_FAILURE"};
        if (add) {
            EventBus.getInstance().addListeners(events, this);
        } else {
            EventBus.getInstance().removeListenersFor(events, this);
        }
    }

    /**
     * Lookup order is local contact, then registered contact (only if searchContacts), then an
     * existing conversation. If none exists, the contact and conversation are created
     * asynchronously, and the result arrives through EventBus.
     */
    public final void findOrCreateConversation(@NonNull String internationalNumber) {
        // Try to find existing contact by phone
        Contact2 contact = ContactDao.getInstance().getContactByPhone(getAccountId(), internationalNumber, true);
        // Check if we found contact
        if (contact != null) {
            // A local contact is matched by its standardId and is treated as not registered.
            openExistingConversation(contact.standardId, false);
            return;
        }
        // check if a registered contact exists
        if (isSearchContacts()) {
            // Registered contacts are looked up only when searchContacts is set.
            Long registeredId = ContactDao.getInstance().getContactIdByMbn(getAccountId(), internationalNumber, true);
            if (registeredId != null) {
                openExistingConversation(registeredId, true);
                return;
            }
        }
        // otherwise -> create and make async contact+conversation operation
        registerEvents(true);
        // Create standard contact and conversation after that
        sendMessageToNumber(internationalNumber);
    }

    /**
     * Open conversation with the contact or create a new one
     * @param tcgId ID of the contact
     * @param isTcg true if ID is related to registered tcg user
     */
    public final void openExistingConversation(long tcgId, boolean isTcg) {
        // Check if there is already a conversation between me and this person
        Long conversationId;
        if (isTcg) {
            // Registered contacts are found by member; standard contacts through getLastUpdateOf.
            conversationId = ConversationService.getInstance().getConvIdByMember(getAccountId(), tcgId);
        } else {
            conversationId = ConversationService.getInstance().getLastUpdateOf(getAccountId(), tcgId);
        }

        // If there is a conversation already -> call back for opening this conversation
        if (conversationId != null) {
            Listener result = getListener() instanceof Listener ? (Listener) getListener() : null;
            if (result != null) {
                // An existing conversation opens for the current account, with the message as
                // prefill text.
                result.openConversation(conversationId, null, message);
                notifySuccess();
            }
            return;
        }
        // otherwise, subscribe events for catching conversation results and create a new one
        registerEvents(true);
        // Events are subscribed just before the request is sent, so the creation result can be
        // received.
        createOneToOneConversation(tcgId, isTcg);
    }

    public final void createOneToOneConversation(long id, boolean isTcg) {
        CreateConversationRequest request = new CreateConversationRequest();
        request.memberId = getAccountId();
        request.type = ConversationType.OneToOne;

        if (isTcg) {
            // Use tcg ID
            request.setRegisteredMemberId(id);
        } else {
            // Use some standard ID for creation
            request.addStandardContactId(id);
        }
        // Only a non-SUCCESS sync result fails at once. SUCCESS means waiting for
        // EVENT_CONVERSATION_CREATED. A missing network maps to its own message; other failures
        // use a generic server error, and neither sets an error code.
        SyncResult result = ConversationManager.getInstance().createConversation(request);
        if (!result.equals(SyncResult.SUCCESS)) {
            failWith(result.equals(SyncResult.NO_INTERNET_CONNECTION) ? R.string.noNetworkConnection : R.string.unknownServerErrorErrMsg, null);
            notifyFailure();
        }
    }

    public final void sendMessageToNumber(@NonNull String phone) {
        StandardContactsRequest request = new StandardContactsRequest(getAccountId());
        // If caller gives a non-empty name: use it to create contact
        String name = (displayName != null && !displayName.isEmpty()) ? displayName : phone;
        String email = null, organization = null, address = null, website = null, imagePath = null, genericId = null;
        // trim is used only here. A display name of "  " is kept as the name, but displayPhoneOnly
        // is true.
        boolean displayPhoneOnly = displayName == null || displayName.trim().isEmpty();
        request.addStandardContact(name, email, organization, address, website, imagePath, phone, -1, genericId, displayPhoneOnly);
        request.statusCode = 1;
        SyncResult result = ContactManager.getInstance().addContact(request);
        if (!result.equals(SyncResult.SUCCESS)) {
            failWith(result.equals(SyncResult.NO_INTERNET_CONNECTION) ? R.string.noNetworkConnection : R.string.unknownServerErrorErrMsg, null);
            notifyFailure();
        }
    }

    // Standard contact create event handler -> create one-2-one conversation

    @Override
    public void onUiEvent(String event, Object result) {
        // Events are posted to the main thread because the handlers below are main-thread only.
        ThreadManager.getInstance().postToMain(() -> dispatchEvent(event, result));
    }

    private void dispatchEvent(String event, Object result) {
        // Unknown event names are ignored.
        switch (event) {
            case "EVENT_ADD_STANDARD_CONTACT":
                onStandardContactCreated(result);
                break;
            case "EVENT_ADD_STANDARD_CONTACT_FAILURE":
                onStandardContactFailed(result);
                break;
            case "EVENT_CONVERSATION_CREATED":
                onConversationCreated(result);
                break;
            case "EVENT_CONVERSATION_CREATED_FAILURE":
                onConversationCreateFailed(result);
                break;
        }
    }

    @MainThread
    public final void onStandardContactCreated(@Nullable Object result) {
        if (result instanceof ContactInfo) {
            ContactInfo contact = (ContactInfo) result;
            // check row Id
            long contactId = contact.getRowId();
            // A row ID of -1 means the contact was not stored.
            if (contactId == -1){

                // Contact wasn't created, notify listener
                failWith(R.string.standardContactWasntCreated, null);
                notifyFailure();
            }else {
                // The conversation is created only for sync state 1. Any other state leaves the
                // request waiting with no result.
                if (contact.getSyncState() == 1) {
                    createOneToOneConversation(contactId, false);
                }
            }
        }
    }

    @MainThread
    public final void onStandardContactFailed(@Nullable Object result) {
        // Nothing to do here; just notify listener about it
        String message = CTAppExtension.getAppContext().getString(R.string.standardContactWasntCreated);
        // A string payload is shown in place of the default message.
        if (result instanceof String) {
            // Here we can receive error message. Show it directly
            message = (String) result;
        }
        failWithMessage(message);
        notifyFailure();
    }

    @MainThread
    public final void onConversationCreated(@Nullable Object result) {
        if (result instanceof Long) {
            long conversationId = (Long) result;
            // An ID of -1 means the conversation was not created.
            if (conversationId == -1) {
                // notify listener about failure and return
                failWith(R.string.conversationWasNotCreated, null);
                notifyFailure();
                return;
            }

            // Notify listener and close itself
            Listener listener = getListener() instanceof Listener ? (Listener) getListener() : null;
            // Without a Listener, nothing opens and no result is set.
            if (listener != null) {
                listener.openConversation(conversationId, null, message);
                notifySuccess();
            }
        }
    }

    @MainThread
    public final void onConversationCreateFailed(@Nullable Object result) {
        // Nothing to do here; just notify listener about it
        failWith(R.string.conversationWasNotCreated, null);
        notifyFailure();
    }

}
