/*
 * Receives the results of scheduled-message network calls and applies each success to the shared
 * ScheduleRepository singleton. Every outcome is then rebroadcast on EventBus under a string event
 * key, so listeners run only after the repository call has finished. Failure handlers only log
 * under the Network category and forward the event. Add and update successes also start an
 * asynchronous details request through ScheduledMessageService, whose result returns through the
 * details callbacks here. Listing is paged: each page is applied and the next one is requested,
 * and the sync time and success event are recorded only at the end.
 */
package app.bridge;

import androidx.annotation.NonNull;

import app.client.ComponentRegistry;
import app.conversation.delete.EventBus;
import app.data2.LastUpdateTimeStore;
import app.data2.ScheduleRepository;
import app.events.MfEventListener;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.schedule.ScheduledMessage;
import app.scheduled.ScheduledItemsRequest;
import app.scheduled.ScheduledMessageDetail;
import app.scheduled.ScheduledMessageRequest;
import app.scheduled.ScheduledMessageStatusRequest;
import app.scheduled.ScheduledRecipientRequest;
import app.scheduled.ScheduledSettingsRequest;
import app.scheduled.ScheduledTargetRequest;
import app.service.ScheduledMessageService;
import com.dravenex.sl2_valritor.CTAppExtension;

import java.util.ArrayList;

import messages.GetScheduledMessageDetailsRequest;
import messages.ListScheduledMessagesRequest;

public class ScheduledMessageListener implements MfEventListener {

    public static final String TAG = "v1";

    @Override
    public void onGetScheduledMessageDetailsSuccess(ScheduledMessageDetail event) {
        // Stores the fetched details with false as the second argument, while the add path passes
        // true.
        ScheduleRepository.getInstance().updateMessage(event.getScheduledMessage(),false);
        EventBus.getInstance().notifyListeners("EVENT_GET_SCHEDULED_MESSAGE_DETAILS_SUCCESS", event);
    }

    @Override
    public void onDeleteScheduledMessageSuccess(ScheduledSettingsRequest event) {
        LogHelper.warnCategorized(TAG, LogCategory.Network, "Success: DeleteScheduledMessage");
        // Passes the message id and member id taken from the request settings; the listing handler
        // makes the same call for items flagged as deleted.
        ScheduleRepository.getInstance().isSomething(event.getSettings().messageId,event.getSettings().getMemberId());
        EventBus.getInstance().notifyListeners("EVENT_DELETE_SCHEDULED_MESSAGE_SUCCESS", event);
    }

    @Override
    public void onListScheduledMessagesFailure(@NonNull ScheduledItemsRequest event) {
        LogHelper.warnCategorized(TAG, LogCategory.Network, "Failure: ListScheduledMessages");
        EventBus.getInstance().notifyListeners("EVENT_LIST_SCHEDULED_MESSAGES_FAILURE", event);
    }

    @Override
    public void onUpdateScheduledMessageSuccess(ScheduledMessageStatusRequest event) {
        // Hands the whole event to the repository first, then refreshes the message by requesting
        // its details with the body from the event status and the message id.
        ScheduleRepository.getInstance().isStored(event);
        GetScheduledMessageDetailsRequest request = new GetScheduledMessageDetailsRequest();
        request.body = event.getStatus().getBody();
        request.messageId = event.getMessageId();
        ScheduledMessageService.getInstance().getScheduledMessageDetailsAsync(request);
        EventBus.getInstance().notifyListeners("EVENT_UPDATE_SCHEDULED_MESSAGE_SUCCESS", event);
    }

    @Override
    public void onDisableScheduledMessageFailure(ScheduledTargetRequest event) {
        LogHelper.warnCategorized(TAG, LogCategory.Network, "Failure: DisableScheduledMessage");
        EventBus.getInstance().notifyListeners("EVENT_DISABLE_SCHEDULED_MESSAGE_FAILURE", event);
    }

    @Override
    public void onUpdateScheduledMessageFailure(ScheduledMessageStatusRequest event) {
        LogHelper.warnCategorized(TAG, LogCategory.Network, "Failure: UpdateScheduledMessage");
        EventBus.getInstance().notifyListeners("EVENT_UPDATE_SCHEDULED_MESSAGE_FAILURE", event);
    }

    @Override
    public void onEnableScheduledMessageFailure(ScheduledRecipientRequest event) {
        LogHelper.warnCategorized(TAG, LogCategory.Network, "Failure: EnableScheduledMessage");
        EventBus.getInstance().notifyListeners("EVENT_ENABLE_SCHEDULED_MESSAGE_FAILURE", event);
    }

    @Override
    public void onEnableScheduledMessageSuccess(ScheduledRecipientRequest event) {
        LogHelper.warnCategorized(TAG, LogCategory.Network, "Success: EnableScheduledMessage");
        // Marks the message Active for the given id and member; the disable handler makes the same
        // call with InActive.
        ScheduleRepository.getInstance().checkBoolean(event.getRecipient().messageId,event.getRecipient().getMemberId(), ScheduledMessage.Status.Active);
        EventBus.getInstance().notifyListeners("EVENT_ENABLE_SCHEDULED_MESSAGE_SUCCESS", event);
    }

    @Override
    public void onAddScheduledMessageSuccess(ScheduledMessageRequest event) {
        // The id and timestamp carried by the event are set on the object returned by copy(), and
        // that one timestamp fills both the last-update and the created time.
        ScheduledMessage message = event.getScheduledMessage().copy();
        message.messageId = event.getMessageId();
        message.setLastUpdateStr(event.getTimestamp());
        message.setCreatedTimeStr(event.getTimestamp());

        // Stored with true as the second argument, while the details and listing updates pass
        // false.
        ScheduleRepository.getInstance().updateMessage(message,true);

        GetScheduledMessageDetailsRequest request = new GetScheduledMessageDetailsRequest();
        // The body is read from the event's own message rather than from the copy, and the id
        // comes from the event.
        request.body = event.getScheduledMessage().body;
        request.messageId = event.getMessageId();
        ScheduledMessageService.getInstance().getScheduledMessageDetailsAsync(request);

        EventBus.getInstance().notifyListeners("EVENT_ADD_SCHEDULED_MESSAGE_SUCCESS", event);
    }

    @Override
    public void onAddScheduledMessageFailure(ScheduledMessageRequest event) {
        LogHelper.warnCategorized(TAG, LogCategory.Network, "Failure: AddScheduledMessage");
        EventBus.getInstance().notifyListeners("EVENT_ADD_SCHEDULED_MESSAGE_FAILURE", event);
    }

    @Override
    public void onDeleteScheduledMessageFailure(ScheduledSettingsRequest event) {
        LogHelper.warnCategorized(TAG, LogCategory.Network, "Failure: DeleteScheduledMessage");
        EventBus.getInstance().notifyListeners("EVENT_DELETE_SCHEDULED_MESSAGE_FAILURE", event);
    }

    @Override
    public void onDisableScheduledMessageSuccess(ScheduledTargetRequest event) {
        LogHelper.warnCategorized(TAG, LogCategory.Network, "Success: DisableScheduledMessage");
        ScheduleRepository.getInstance().checkBoolean(event.getTarget().messageId,event.getTarget().getMemberId(), ScheduledMessage.Status.InActive);
        EventBus.getInstance().notifyListeners("EVENT_DISABLE_SCHEDULED_MESSAGE_SUCCESS", event);
    }

    @Override
    public void onGetScheduledMessageDetailsFailure(ScheduledMessageDetail event) {
        LogHelper.warnCategorized(TAG, LogCategory.Network, "Failure: GetScheduledMessageDetails");
        EventBus.getInstance().notifyListeners("EVENT_GET_SCHEDULED_MESSAGE_DETAILS_FAILURE", event);
    }

    @Override
    public void onListScheduledMessagesSuccess(@NonNull ScheduledItemsRequest event) {
        // An empty page ends paging at once: it records the sync time and notifies success without
        // consulting isLastPage.
        if (event.getPage().getItems().size() > 0) {
            int pageNumber = event.getPage().getPageIndex();
            boolean complete = event.getPage().isLastPage();
            ArrayList<ScheduledMessage> scheduledMessages = event.getPage().getItems();
            // Items flagged as deleted go to isSomething with their id and sender member id; every
            // other item goes to updateMessage with false.
            for (ScheduledMessage message: scheduledMessages) {
                if (message.isDeleted()) {
                    ScheduleRepository.getInstance().isSomething(message.getMessageId(), message.getSenderMemberId());
                } else {
                    ScheduleRepository.getInstance().updateMessage(message, false);
                }
            }
            // Paging reuses the original query with the page number advanced, so page index 2 that
            // is not the last leads to a request for page 3, and this handler runs again on its
            // result. Intermediate pages post no success event.
            if (!complete) {
                ListScheduledMessagesRequest newRequest = event.getQuery();
                newRequest.setPageNumber(pageNumber + 1);
                ComponentRegistry.getInstance().getLogger().listScheduledMessages(CTAppExtension.getAppContext(), newRequest);
            } else {
                /* Done fetching Scheduled Messages */
                LastUpdateTimeStore.getInstance().setLastUpdateTimeFromString(
                        event.getQuery().getOrganizationId(), LastUpdateTimeStore.ModuleName.ListScheduledMessages, event.getTimestamp());
                // The last-update time for ListScheduledMessages is saved just before this, per
                // organization id, from the final page's timestamp, so the success event follows
                // the recorded sync point.
                EventBus.getInstance().notifyListeners("EVENT_LIST_SCHEDULED_MESSAGES_SUCCESS", event);
            }
        } else {
            // Same completion steps as the last-page case, applied to a response with no items.
            LastUpdateTimeStore.getInstance().setLastUpdateTimeFromString(
                    event.getQuery().getOrganizationId(), LastUpdateTimeStore.ModuleName.ListScheduledMessages, event.getTimestamp());
            EventBus.getInstance().notifyListeners("EVENT_LIST_SCHEDULED_MESSAGES_SUCCESS", event);
        }
    }
}
