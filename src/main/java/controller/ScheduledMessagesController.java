// Data side of the scheduled-message list: reads the stored list, sends the enable, disable, delete and sync requests, and hands bus events to the main thread.
package controller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.function.Consumer;

import app.base.BaseController;
import app.build.NetworkUtils;
import app.build.PrefsStore;
import app.conversation.delete.EventBus;
import app.data2.ResultCallback;
import app.data2.ScheduleRepository;
import app.schedule.ScheduledMessage;
import app.service.ScheduledMessageService;
import messages.DeleteScheduledMessageRequest;
import messages.DisableScheduledMessageRequest;
import messages.EnableScheduledMessageRequest;
import messages.ListScheduledMessagesRequest;

public class ScheduledMessagesController extends BaseController {

    /** The flags are not used. */
    public ScheduledMessagesController(int flags) {
        super();
    }

    @NonNull
    public EventBus getEventBus() {
        return getBus();
    }

    /** The current member, who owns the scheduled messages. */
    public long getLastSyncTime() {
        return PrefsStore.getSyncStateTime(getContext());
    }

    /** True until the disclaimer has been accepted. */
    public boolean isFirstLoad() {
        return PrefsStore.isScheduledMsgDisclaimer(getContext());
    }

    public boolean isOnline() {
        return NetworkUtils.isOnline();
    }

    /** Starts a sync of the current member's list now. */
    public void enableSync() {
        syncScheduledMessages(getLastSyncTime());
    }

    /** Reads the stored messages with the status (null for all) off the main thread; the callback runs on the main thread. */
    public void loadScheduledMessages(long memberId, @Nullable ScheduledMessage.Status status,
            @NonNull ResultCallback<List<ScheduledMessage>> callback) {
        ScheduleRepository.getInstance().listMessagesAsync(memberId, status, callback);
    }

    /** The result arrives as EVENT_LIST_SCHEDULED_MESSAGES_SUCCESS or _FAILURE. */
    public void syncScheduledMessages(long memberId) {
        ListScheduledMessagesRequest request = new ListScheduledMessagesRequest();
        request.setMemberId(memberId);
        ScheduledMessageService.getInstance().listScheduledMessagesAsync(request, true);
    }

    public void deleteScheduledMessage(long memberId, long messageId) {
        DeleteScheduledMessageRequest request = new DeleteScheduledMessageRequest();
        request.setMemberId(memberId);
        request.messageId = messageId;
        ScheduledMessageService.getInstance().deleteScheduledMessageAsync(request);
    }

    public void enableScheduledMessage(long memberId, long messageId) {
        EnableScheduledMessageRequest request = new EnableScheduledMessageRequest();
        request.setMemberId(memberId);
        request.messageId = messageId;
        ScheduledMessageService.getInstance().enableScheduledMessageAsync(request);
    }

    public void disableScheduledMessage(long memberId, long messageId) {
        DisableScheduledMessageRequest request = new DisableScheduledMessageRequest();
        request.setMemberId(memberId);
        request.messageId = messageId;
        ScheduledMessageService.getInstance().disableScheduledMessageAsync(request);
    }

    public void runOnMainThread(@NonNull Consumer<Object> handler, @Nullable Object eventData) {
        postToMain(() -> handler.accept(eventData));
    }
}
