/*
 * Wraps each scheduled-message call of the parent service. Each call runs the parent's version,
 * attaches the request to the returned result, publishes that result to the scheduled-message
 * observer under an event name chosen by its success, and returns the same result to the caller.
 * One shared instance serves callers through getInstance. Listeners get both the outcome and the
 * request it answers, except for the details call, whose result is published without the request.
 */
package app.scheduling;

import app.events2.ScheduledMessagesObserverCore;
import app.scheduled.ScheduledItemsRequest;
import app.scheduled.ScheduledMessageDetail;
import app.scheduled.ScheduledMessageRequest;
import app.scheduled.ScheduledMessageStatusRequest;
import app.scheduled.ScheduledRecipientRequest;
import app.scheduled.ScheduledSettingsRequest;
import app.scheduled.ScheduledTargetRequest;
import messages.AddScheduledMessageRequest;
import messages.DeleteScheduledMessageRequest;
import messages.DisableScheduledMessageRequest;
import messages.EnableScheduledMessageRequest;
import messages.GetScheduledMessageDetailsRequest;
import messages.ListScheduledMessagesRequest;
import messages.UpdateScheduledMessage;

/**
 * The scheduled message API under the name NoticeClient uses for it: a {@link ScheduledMessageService}
 * whose results, with the request they answer, are published to ScheduledMessagesObserverCore as the
 * EVENT_..._SUCCESS or _FAILURE its listeners (ScheduledMessageListener) take.
 */
public class SchedulingService extends ScheduledMessageService {
    public static SchedulingService schedulingInstance;

    /**
     * Created on the first call and reused afterwards; only assigning the public field replaces
     * it.
     */
    public static SchedulingService getInstance() {
        if (schedulingInstance == null) {
            schedulingInstance = new SchedulingService();
        }
        return schedulingInstance;
    }

    /**
     * The event name gets a suffix from the outcome: for example, "EVENT_ADD_SCHEDULED_MESSAGE"
     * with success false becomes "EVENT_ADD_SCHEDULED_MESSAGE_FAILURE". The result is the only
     * payload, and the two middle arguments are always null.
     */
    private static void publish(String event, boolean success, Object result) {
        ScheduledMessagesObserverCore.getInstance().notifyListeners(event + (success ? "_SUCCESS" : "_FAILURE"), null, null, result);
    }

    @Override
    public ScheduledMessageRequest addScheduledMessage(AddScheduledMessageRequest request) {
        // The parent makes the actual call. Its result object is the one both the listeners and
        // the caller receive.
        ScheduledMessageRequest result = super.addScheduledMessage(request);
        // The request is attached before publishing, so listeners reading the result can tell
        // which message it was for.
        result.setMessage(request);
        publish("EVENT_ADD_SCHEDULED_MESSAGE", result.isSuccess(), result);
        return result;
    }

    @Override
    public ScheduledRecipientRequest enableScheduledMessage(EnableScheduledMessageRequest request) {
        ScheduledRecipientRequest result = super.enableScheduledMessage(request);
        result.setRecipient(request);
        publish("EVENT_ENABLE_SCHEDULED_MESSAGE", result.isSuccess(), result);
        return result;
    }

    @Override
    public ScheduledTargetRequest disableScheduledMessage(DisableScheduledMessageRequest request) {
        ScheduledTargetRequest result = super.disableScheduledMessage(request);
        result.setTarget(request);
        publish("EVENT_DISABLE_SCHEDULED_MESSAGE", result.isSuccess(), result);
        return result;
    }

    @Override
    public ScheduledSettingsRequest deleteScheduledMessage(DeleteScheduledMessageRequest request) {
        ScheduledSettingsRequest result = super.deleteScheduledMessage(request);
        result.setSettings(request);
        publish("EVENT_DELETE_SCHEDULED_MESSAGE", result.isSuccess(), result);
        return result;
    }

    @Override
    public ScheduledMessageStatusRequest updateScheduledMessage(UpdateScheduledMessage request) {
        ScheduledMessageStatusRequest result = super.updateScheduledMessage(request);
        result.setStatus(request);
        publish("EVENT_UPDATE_SCHEDULED_MESSAGE", result.isSuccess(), result);
        return result;
    }

    @Override
    public ScheduledItemsRequest listScheduledMessages(ListScheduledMessagesRequest request) {
        ScheduledItemsRequest result = super.listScheduledMessages(request);
        result.setQuery(request);
        publish("EVENT_LIST_SCHEDULED_MESSAGES", result.isSuccess(), result);
        return result;
    }

    @Override
    public ScheduledMessageDetail getScheduledMessageDetails(GetScheduledMessageDetailsRequest request) {
        ScheduledMessageDetail result = super.getScheduledMessageDetails(request);
        publish("EVENT_GET_SCHEDULED_MESSAGE_DETAILS", result.isSuccess(), result);
        return result;
    }
}
