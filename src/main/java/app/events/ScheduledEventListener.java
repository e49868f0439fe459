/*
 * Receives scheduled-message requests and details in seven kinds (detail, settings, items, status,
 * target, recipient, message). Each kind has a plain callback and a Changed callback that take the
 * same argument type, so only the method name separates first delivery from change.
 */
package app.events;

import app.scheduled.ScheduledItemsRequest;
import app.scheduled.ScheduledMessageDetail;
import app.scheduled.ScheduledMessageRequest;
import app.scheduled.ScheduledMessageStatusRequest;
import app.scheduled.ScheduledRecipientRequest;
import app.scheduled.ScheduledSettingsRequest;
import app.scheduled.ScheduledTargetRequest;
import androidx.annotation.NonNull;

public interface ScheduledEventListener {
    void onMessageDetail(ScheduledMessageDetail detail);

    void onSettings(ScheduledSettingsRequest settings);

    void onItems(@NonNull ScheduledItemsRequest items);

    void onStatus(ScheduledMessageStatusRequest status);

    void onTarget(ScheduledTargetRequest target);

    void onStatusChanged(ScheduledMessageStatusRequest status);

    void onRecipient(ScheduledRecipientRequest recipient);

    void onRecipientChanged(ScheduledRecipientRequest recipient);

    void onMessage(ScheduledMessageRequest message);

    void onMessageChanged(ScheduledMessageRequest message);

    void onSettingsChanged(ScheduledSettingsRequest settings);

    void onTargetChanged(ScheduledTargetRequest target);

    void onMessageDetailChanged(ScheduledMessageDetail detail);

    void onItemsChanged(@NonNull ScheduledItemsRequest items);
}
