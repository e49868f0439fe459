package com.dravenex.secureline.shim.android.system.linkify.intent_processor;

import android.os.Bundle;

import com.dravenex.secureline.shim.android.system.linkify.intent_processor.IntentProcessorActivity.ErrorCode;
import com.dravenex.sl2_valritor.R;

import app.async.ThreadManager;
import app.conversation.delete.EventBus;
import app.conversation.delete.UiEventHandler;
import app.data2.ConversationService;
import app.errors.ServerErrorCode;
import app.logging2.LogHelper;
import app.model3.Conversation;

import androidx.annotation.Nullable;

/**
 * Handles OPEN_CONVERSATION_ACTION, which carries a conversation ID in the extras.
 */
public class OpenConversationRequest extends IntentRequest implements UiEventHandler {

    /**
     * Intent action to open an existing conversation
     */
    public static final String
            OPEN_CONVERSATION_ACTION = "com.dravenex.sl2.intent.ACTION_OPEN_CONVERSATION";

    /**
     * string constants
     */
    public final String tag = OpenConversationRequest.class.getSimpleName();

    /**
     * Extras key of conversation ID
     */
    public final String conversationIdParam = "com.dravenex.sl2.Extra_ConversationId";

    /**
     * Conversation ID wasn't defined yet
     */
    public long conversationId = -1L;

    /**
     * Parse errors are stored here and reported when execute runs.
     */
    public OpenConversationRequest(@Nullable Bundle extras) {

        // parse extras and validate them
        setValid(parseExtras(extras));

    }
    
    /**
     * Only a value stored as Long is accepted; an Integer 5, for example, gives WRONG_ID_TYPE. A
     * null bundle or a missing key gives NO_ID_IN_EXTRAS. On failure conversationId stays -1.
     */
    public final boolean parseExtras(@Nullable Bundle extras) {
        // predefine error
        Integer errorMessage = R.string.invalidRequestParameter;

        // Expected to contain some specific variable
        if (extras != null) {
            // And that variable should represent a valid conversation ID
            if (extras.containsKey(conversationIdParam)) {
                // Keep obj as is
                Object val = extras.get(conversationIdParam);
                // Check what is the type and how to store
                if (val instanceof Long) {
                    conversationId = (long) val;
                    app.log.LogHelper.debugCategorized(tag, null, "received conversation ID=" + conversationId);

                    // We can safely tell that request is valid when all conditions were confirmed
                    return true;
                } else {
                    app.log.LogHelper.warnCategorized(tag, null, "Conversation ID is not LONG");
                    failWith(errorMessage, ErrorCode.WRONG_ID_TYPE);
                }
            } else {
                app.log.LogHelper.warnCategorized(tag, null, "Conversation ID is not exists at extras");
                failWith(errorMessage, ErrorCode.NO_ID_IN_EXTRAS);
            }
        } else {
            app.log.LogHelper.warnCategorized(tag, null, "Extras are empty");
            failWith(errorMessage, ErrorCode.NO_ID_IN_EXTRAS);
        }
        return false;
    }

    @Override
    public boolean hasPhone() {
        return false;
    }

    @Override
    public boolean execute() {
        // Nothing to do when request is not valid
        if (!isValid()) {
            notifyFailure();
            return false;
        }
        // A valid request also ends here with IS_NOT_SUPPORTED_IN_THIS_SL2_VERSION (1007). Both
        // paths return false.
        failWith(R.string.requestIsNotSupportedInThisVersion, ErrorCode.IS_NOT_SUPPORTED_IN_THIS_SL2_VERSION);
        notifyFailure();
        return false;
    }

    @Override
    public void clearListener() {
        // Unsubscribes from EventBus once the owner goes away.
        super.clearListener();
        registerEvents(false);
    }

    private void registerEvents(boolean add) {
        String[] events = new String[] { "EVENT_CONVERSATION_CREATED", "EVENT_CONVERSATION_CREATED_FAILURE"};
        if (add) {
            EventBus.getInstance().addListeners(events, this);
        } else {
            EventBus.getInstance().removeListenersFor(events, this);
        }
    }

    @Override
    public void onUiEvent(String event, Object result) {
        // Events are handled on the main thread.
        ThreadManager.getInstance().postToMain(() -> dispatchEvent(event, result));
    }

    private void dispatchEvent(String event, Object result) {
        switch (event) {
            case "EVENT_CONVERSATION_CREATED":
                onConversationCreated(result);
                break;
            case "EVENT_CONVERSATION_CREATED_FAILURE":
                onConversationNotFound(result);
                break;
        }
    }

    private void onConversationNotFound(@Nullable Object data) {
        String message = null;
        if (data instanceof String) {
            message = (String) data;
        }
        LogHelper.logMessage("Conversation ID wasn't found using CreateConversation API. Error message=", message, tag, null);
        ErrorCode errorCode;
        // SYS_1015 means we're not a participant; any other error means conversation is invalid or deleted
        if (ServerErrorCode.SYS_1015.name().equals(message)) {
            // Only an exact match of the SYS_1015 name maps to NOT_PARTICIPANT; any other or null
            // message maps to INVALID_OR_DELETED.
            errorCode = ErrorCode.NOT_PARTICIPANT_FOR_THIS_CONVERSATION;
        } else {
            errorCode = ErrorCode.INVALID_OR_DELETED_CONVERSATION;
        }
        // Failed, return error
        setError(message, errorCode);
        // The raw server message, which may be null, becomes the toast text, so a null message
        // shows no toast.
        notifyFailure();
    }

    public final void onConversationCreated(@Nullable Object data) {
        // The conversation is looked up for this account; null means it is missing.
        Conversation conversation = ConversationService.getInstance().getMemberRecord(conversationId, getAccountId());
        if (conversation != null) {
            // We've found what we're looking for
            openConversation(conversationId, conversation.currentMemberId);
            notifySuccess();
        } else {
            // Invalid or missed conversation
            failWith(R.string.invalidOrDeletedConversation, ErrorCode.INVALID_OR_DELETED_CONVERSATION);
            notifyFailure();
        }
    }

    public final void openConversation(long convId, long memberId) {
        Listener result = getListener() instanceof Listener ? (Listener) getListener() : null;

        // Pass member ID only when it differs from the current account
        if (result != null) {
            // A null member ID means the current account; IntentProcessorActivity turns null into
            // 0.
            result.openConversation(convId, memberId != getAccountId() ? memberId : null, null);
        }
    }

}
