/*
 * Builds one ConversationDraft from the given conversation, draft, recipients, type, body,
 * emergency flag and delivery time when constructed, and returns that same instance from
 * getMessage.
 */
package app.compose;

import androidx.annotation.Nullable;

import app.base.BaseController;
import app.distro.ConversationDraft;
import app.schedule.ScheduledMessage;
import app.schedule.ScheduledMessageRecipient;

import java.util.Calendar;
import java.util.List;

public class ScheduledMessageHolder extends BaseController {

    public ConversationDraft message;

    public ScheduledMessageHolder(@Nullable Long conversationId,
                                  boolean echoBack,
                                  @Nullable Long draftId,
                                  @Nullable String messageUUID,
                                  @Nullable List<ScheduledMessageRecipient> recipients,
                                  @Nullable ScheduledMessage.MessageType messageType,
                                  @Nullable String messageBody,
                                  boolean emergency,
                                  @Nullable Calendar scheduledDeliveryTimestamp) {
        // Every argument, nullable ones included, is passed through to ConversationDraft in this
        // order, and the draft is built only here.
        message = new ConversationDraft(
                conversationId,
                echoBack,
                draftId,
                messageUUID,
                recipients,
                messageType,
                messageBody,
                emergency,
                scheduledDeliveryTimestamp);
    }

    public ConversationDraft getMessage() {
        return message;
    }
}
